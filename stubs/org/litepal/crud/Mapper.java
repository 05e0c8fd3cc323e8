// Part of the LitePal stand-in (org.litepal): maps a model class to its table. The table is named
// after the class (lower case) and has the primary key "id" plus one column per field of type
// String, int, long, boolean, float or double (boxed or not), named after the field in lower case.
// A model field named "id" receives the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Mapper {

    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class,
            double.class, Double.class);

    private Mapper() {
    }

    /** The table name of a model class; creates the table if the database lacks it. */
    public static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("create table if not exists " + table
                + " (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName().toLowerCase()).append(type == String.class ? " text"
                    : type == float.class || type == Float.class || type == double.class
                    || type == Double.class ? " real" : " integer");
        }
        LitePal.getDatabase().execSQL(sql.append(")").toString());
        return table;
    }

    /** One model object per row of the cursor. */
    public static <T> List<T> read(Cursor cursor, Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName().toLowerCase());
                    Class<?> type = field.getType();
                    if (cursor.isNull(i)) {
                        if (!type.isPrimitive()) field.set(row, null);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(i) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(row, cursor.getFloat(i));
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(i));
                    } else {
                        field.set(row, cursor.getString(i));
                    }
                }
                setId((LitePalSupport) row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    /** The model's column values; with skipDefaults, fields holding null, 0 or false are left out. */
    static ContentValues values(LitePalSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String column = field.getName().toLowerCase();
                Object value = field.get(model);
                boolean isDefault = value == null || Boolean.FALSE.equals(value)
                        || value instanceof Number && ((Number) value).doubleValue() == 0;
                if (skipDefaults && isDefault) {
                    continue;
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value);
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Records the row id in the object and in its "id" field, if it has one. */
    static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        } else {
                            field.set(model, id);
                        }
                        return;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stored fields of a model class and its superclasses up to LitePalSupport, without "id". */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && TYPES.contains(field.getType()) && !field.getName().equals("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
