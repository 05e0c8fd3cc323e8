/*
 * Creates the two tables; "if not exists" lets it run on every open without touching existing
 * tables or rows.
 */
package com.vallanex.sniffing.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * 建表：下载任务表 download，m3u8 密钥表 yq_key
 */
public class CreateTableCommon {
    public static final String TABLE_DOWNLOAD = "download";

    public static void createTable(SQLiteDatabase db) {
        // task_id is the primary key, so a duplicate id is rejected; column names must match those
        // DBDownloadHelper reads.
        db.execSQL("create table if not exists " + TABLE_DOWNLOAD + " (task_id varchar(64) primary key, file_name varchar(500), "
                + "video_type varchar(20), suffix varchar(500), url text, source_page_url text, source_page_title varchar(500), "
                + "size integer, status varchar(20), progress integer, ts_frag integer, update_time varchar(50), file_save_path varchar(500))");
        db.execSQL("create table if not exists yq_key (id integer primary key autoincrement, task_id varchar(64), "
                + "key_url varchar(500))");
    }
}
