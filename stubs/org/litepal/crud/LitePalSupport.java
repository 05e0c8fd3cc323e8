// Stand-in for LitePal (org.litepal.crud.LitePalSupport): the base of a model class, whose object
// is one row of the model's table (see Mapper for how fields become columns).
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id; 0 until the object is saved or read from the database. */
    long baseObjId;

    /** Inserts this object as a new row, or rewrites its row once it has one. */
    public boolean save() {
        String table = Mapper.table(getClass());
        ContentValues values = Mapper.values(this, false);
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = LitePal.getDatabase().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        Mapper.setId(this, id);
        return true;
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        int rows = LitePal.getDatabase().delete(Mapper.table(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        Mapper.setId(this, 0);
        return rows;
    }

    /**
     * Writes this object's fields into the row with the given id, leaving out the fields that hold
     * their default value (null, 0, false); returns the number of rows updated (0 when every field
     * holds its default).
     */
    public int update(long id) {
        ContentValues values = Mapper.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(Mapper.table(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }
}
