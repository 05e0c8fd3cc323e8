// Stand-in for LitePal (org.litepal.LitePal): the entry point of a small ORM over
// android.database.sqlite. All models live in the database "litepal.db"; the table of a model
// class is created from its fields when the class is used and the table is missing (see
// crud.Mapper), so no assets/litepal.xml is read.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext();
        helper = null; // a new application (as each Robolectric test makes) opens its own database
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePalApplication.sContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Starts a query: conditions[0] is the WHERE clause with ? placeholders, the rest are its
     * arguments.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
