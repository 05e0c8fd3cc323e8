/*
 * Opens the download database through one shared helper, built when the class loads, with the name
 * dl_download and schema version 20. Creation and upgrade both run the common table creation.
 * Upgrade also adds the key_path column to yq_key when it is missing.
 */
package com.vallanex.sniffing.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallanex.sniffing.DownloadInit;

/**
 * 数据库版本控制
 */
public class DBConnect extends SQLiteOpenHelper {
    /**
     * Built eagerly from DownloadInit.globalContext, so that field must be set before this class
     * is first touched.
     */
    private static DBConnect dbConnect = new DBConnect();

    private DBConnect() {
        super(DownloadInit.globalContext, "dl_download", null, 20);
    }

    public static DBConnect getInstance() {
        return dbConnect;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateTableCommon.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CreateTableCommon.createTable(db);
        if (newVersion > oldVersion) {
            // 任何版本的数据库变更 都需要增添对比数据表的具体操作
            // key_path is added only once: an earlier upgrade may have added it already.
            try (Cursor cursor = db.rawQuery("select * from yq_key limit 0", null)) {
                // The zero-row query returns the table's column names without reading data, so the
                // column can be checked cheaply.
                if (cursor.getColumnIndex("key_path") < 0) {
                    db.execSQL("alter table yq_key add key_path varchar(500)");
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The SQLiteOpenHelper default throws on a downgrade, so a database file newer than
        // version 20 cannot be opened.
        super.onDowngrade(db, oldVersion, newVersion);
    }

}
