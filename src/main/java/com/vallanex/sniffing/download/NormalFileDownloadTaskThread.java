/*
 * Downloads a single address into one file named by getSaveName(). If part of the file is already
 * on disk, it asks for the rest with a Range request. It keeps the existing bytes only when the
 * server answers 206.
 */
package com.vallanex.sniffing.download;

import com.vallanex.sniffing.bean.DownloadInfo;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * 普通文件下载：一个地址，保存为 任务目录/名称.后缀
 */
public class NormalFileDownloadTaskThread extends DownloadTaskThread {

    public NormalFileDownloadTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall call) {
        super(downloadInfo, call);
    }

    @Override
    protected void download(File dir) throws Exception {
        // parseSuffix 解析失败时后缀是整段地址，这时不加扩展名
        String suffix = downloadInfo.getSuffix();
        String name = getSaveName();
        // A suffix such as "mp4" is appended. Anything longer than 5 chars, or with other
        // characters, leaves the name without an extension.
        if (suffix != null && suffix.matches("[A-Za-z0-9]{1,5}")) {
            name = name + "." + suffix;
        }
        File file = new File(dir, name);
        // 暂停后继续：从已下载的长度接着下；服务器不支持 Range 时从头下
        long done = file.length();
        HttpURLConnection conn = open(downloadInfo.getUrl(), done);
        // If the server answers 200 to a resume request, append is false, so save() truncates the
        // file and counts from zero.
        boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        // getContentLength() returns -1 when the length is unknown, and the stored size is then
        // left unchanged. On a resume from 1,000 bytes with 9,000 remaining, the size becomes
        // 10,000.
        long length = conn.getContentLength();
        if (length > 0) {
            downloadInfo.setSize(done + length);
        }
        save(conn, file, append, done, downloadInfo.getSize());
    }
}
