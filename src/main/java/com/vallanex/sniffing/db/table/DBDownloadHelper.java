/*
 * Reads and writes DownloadInfo records in the download table through one shared instance. Every
 * public method is synchronized on that instance, so calls from download threads and screens run
 * one at a time; each fetches the writable database from DBConnect, maps rows through values and
 * query, and lists results in insertion order.
 */
package com.vallanex.sniffing.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallanex.sniffing.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务表的读写
 */
public class DBDownloadHelper {
    private static final DBDownloadHelper instance = new DBDownloadHelper();
    private static final String TABLE = CreateTableCommon.TABLE_DOWNLOAD;

    public static DBDownloadHelper getInstance() {
        return instance;
    }

    /**
     * 按地址查找任务，没有则返回 null
     */
    public synchronized DownloadInfo getDownloadInfoByUrl(String url) {
        List<DownloadInfo> list = query("url = ?", url);
        // If several rows share the url, the oldest by rowid is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 已有则更新，没有则插入
     */
    public synchronized void addOrUpdate(DownloadInfo info) {
        // Update first and insert only when no row matched; both run under the same lock, so two
        // callers cannot both see no row and both insert.
        if (!update(info)) {
            db().insert(TABLE, null, values(info));
        }
    }

    /**
     * 只更新已有的记录；记录已被删除时什么也不做（下载线程用它写进度，不会把删掉的任务写回来）
     */
    public synchronized boolean update(DownloadInfo info) {
        // Matches by task_id only and rewrites every column, since values puts them all.
        return db().update(TABLE, values(info), "task_id = ?", new String[]{info.getTaskId()}) > 0;
    }

    public synchronized void delete(String taskId) {
        db().delete(TABLE, "task_id = ?", new String[]{taskId});
    }

    /**
     * 未完成的任务
     */
    public synchronized List<DownloadInfo> getDownloadData() {
        // A row whose status is NULL matches neither this query nor getCompleteData, because
        // comparisons with NULL are never true in SQL.
        return query("status != ?", "complete");
    }

    /**
     * 已完成的任务
     */
    public synchronized List<DownloadInfo> getCompleteData() {
        return query("status = ?", "complete");
    }

    private SQLiteDatabase db() {
        return DBConnect.getInstance().getWritableDatabase();
    }

    private List<DownloadInfo> query(String where, String arg) {
        List<DownloadInfo> list = new ArrayList<>();
        // Ordered by rowid, so lists follow insertion order; try-with-resources closes the cursor
        // even when a column lookup throws.
        try (Cursor c = db().query(TABLE, null, where, new String[]{arg}, null, null, "rowid")) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing, instead of reading index
                // -1.
                DownloadInfo info = new DownloadInfo(c.getString(c.getColumnIndexOrThrow("task_id")),
                        c.getString(c.getColumnIndexOrThrow("file_name")),
                        c.getString(c.getColumnIndexOrThrow("video_type")),
                        c.getString(c.getColumnIndexOrThrow("suffix")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("source_page_url")),
                        c.getString(c.getColumnIndexOrThrow("source_page_title")),
                        c.getLong(c.getColumnIndexOrThrow("size")));
                info.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
                info.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
                info.setTsFrag(c.getInt(c.getColumnIndexOrThrow("ts_frag")));
                info.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
                // Replaces the folder the constructor derived with the stored one.
                info.setFileSavePath(c.getString(c.getColumnIndexOrThrow("file_save_path")));
                list.add(info);
            }
        }
        return list;
    }

    private ContentValues values(DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("task_id", info.getTaskId());
        v.put("file_name", info.getFileName());
        v.put("video_type", info.getVideoType());
        v.put("suffix", info.getSuffix());
        v.put("url", info.getUrl());
        v.put("source_page_url", info.getSourcePageUrl());
        v.put("source_page_title", info.getSourcePageTitle());
        v.put("size", info.getSize());
        v.put("status", info.getStatus());
        v.put("progress", info.getProgress());
        v.put("ts_frag", info.getTsFrag());
        v.put("update_time", info.getUpdateTime());
        v.put("file_save_path", info.getFileSavePath());
        return v;
    }
}
