/*
 * A shared base for the download threads. run() marks the record "loading" and saves it, creates
 * the task directory, and calls the subclass's download(dir). Depending on the outcome, it then
 * reports to the IDownloadCall callback or saves the record as paused. Subclasses use open(),
 * save(), savePiece() and setProgress() to do their work. Two threads share the volatile stopped
 * flag and connection field: the download thread reads them, and the thread that calls interrupt()
 * writes them. run() checks stopped after download() returns or throws, and that check decides
 * between finished, failed and paused.
 */
package com.vallanex.sniffing.download;

import android.text.TextUtils;
import android.util.Log;

import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 各下载线程的公共部分：把状态和进度写回记录，用 HttpURLConnection 下载，结束时回调 DownloadManager。
 * 被暂停或删除（interrupt）后不回调，只把状态改为 pause（记录已删除时什么也不写）。
 */
abstract class DownloadTaskThread extends Thread {
    /**
     * This thread changes the record in memory, and each status or progress change is written back
     * through DBDownloadHelper.
     */
    protected final DownloadInfo downloadInfo;
    private final DownloadManager.IDownloadCall call;
    // 当前正在读的连接
    protected volatile HttpURLConnection connection;
    /**
     * This flag is volatile because interrupt() sets it on another thread while the read loop in
     * save() and the checks in run() read it.
     */
    protected volatile boolean stopped;

    DownloadTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall call) {
        this.downloadInfo = downloadInfo;
        this.call = call;
    }

    @Override
    public void run() {
        // The record is saved as "loading" before any network work starts, so a list that reads
        // the database shows the task as running right away.
        downloadInfo.setStatus("loading");
        DBDownloadHelper.getInstance().update(downloadInfo);
        try {
            File dir = new File(downloadInfo.getFileSavePath());
            // The result of mkdirs is ignored. If the directory cannot be made, opening a file
            // inside it throws later, and run() reports a failure.
            dir.mkdirs();
            download(dir);
            // On normal completion only the in-memory progress is set to 100; no DBDownloadHelper
            // update is made on this path.
            if (!stopped) {
                downloadInfo.setProgress(100);
                call.taskFinished();
                return;
            }
        } catch (Exception e) {
            // After a stop, the disconnected read or the InterruptedIOException from save() lands
            // here. It then falls through to the pause branch instead of being reported as a
            // failure.
            if (!stopped) {
                Log.e("DownloadTaskThread", "下载失败: " + downloadInfo.getUrl(), e);
                downloadInfo.setStatus("fail");
                call.taskFailed();
                return;
            }
        }
        // This is reached only when stopped is true, whether download() returned or threw.
        downloadInfo.setStatus("pause");
        DBDownloadHelper.getInstance().update(downloadInfo);
    }

    /**
     * 把任务下载到它自己的目录 dir
     */
    protected abstract void download(File dir) throws Exception;

    /**
     * 暂停、删除时 DownloadManager 调用 interrupt；用自己的标记记下，不受中断标记被清除的影响。
     * 同时断开正在读的连接，阻塞中的读取立即结束（否则它稍后还会改写继续下载的同一文件）
     */
    @Override
    public void interrupt() {
        // The flag is set before the connection is dropped. When the read then fails, the catch in
        // run() already sees stopped as true and treats the stop as a pause.
        stopped = true;
        super.interrupt();
        // The volatile field is copied to a local, so the null check and disconnect() act on the
        // same connection even if open() replaces it meanwhile.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 保存用的名称：标题优先，其次文件名，都为空时用 taskId
     */
    protected String getSaveName() {
        String name = downloadInfo.getSourcePageTitle();
        if (TextUtils.isEmpty(name)) {
            name = downloadInfo.getFileName();
        }
        // For example, a blank title and a blank file name fall back to the taskId; all three
        // choices go through safeName().
        return safeName(TextUtils.isEmpty(name) ? downloadInfo.getTaskId() : name);
    }

    /**
     * 去掉文件名里不能用的字符，过长的截短
     */
    protected static String safeName(String name) {
        // Each run of path-illegal characters or whitespace becomes one underscore. For example,
        // "My Video: part 1?" becomes "My_Video_part_1_".
        name = name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        // The name is cut to its first 60 UTF-16 chars, so a 75-char name keeps only chars 0 to
        // 59.
        return name.length() > 60 ? name.substring(0, 60) : name;
    }

    /**
     * GET 请求；from > 0 时只要从 from 开始的部分（Range）
     */
    protected HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // When from is 0 no Range header is sent, so the whole resource is requested.
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        // The connection is published before getResponseCode() blocks, so interrupt() can
        // disconnect it even while it is still waiting for a reply.
        connection = conn;
        int code = conn.getResponseCode();
        // Any code below 400 is accepted. Whether the reply is 206 or a full 200 is left for the
        // caller to check.
        if (code >= 400) {
            conn.disconnect();
            throw new IOException("HTTP " + code + ": " + url);
        }
        return conn;
    }

    /**
     * 把响应内容写入 file。total > 0 时按字节更新进度（done 为已有的字节数）
     */
    protected void save(HttpURLConnection conn, File file, boolean append, long done, long total) throws IOException {
        // With append true, bytes go after the existing content; with false, the file is truncated
        // first.
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // The stop is checked after each read returns, so at most one more buffer arrives
                // after interrupt(), and none of it is written.
                if (stopped) {
                    throw new InterruptedIOException("stopped");
                }
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // The product is computed in long so done * 100 cannot overflow int. For
                    // example, 5,000,000 of 20,000,000 bytes gives 25.
                    setProgress((int) (done * 100 / total));
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 下载一个分片（ts 或图片）。先写临时文件，完整后改名，所以已存在的分片在继续下载时跳过
     */
    protected void savePiece(String url, File file) throws IOException {
        // Only a finished piece is ever renamed to its final name, so an existing file here is
        // complete.
        if (file.exists()) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        // A total of 0 turns off per-byte progress, so the caller updates progress once per piece.
        save(open(url, 0), tmp, false, 0, 0);
        // If renameTo returns false, an IOException is thrown, which run() reports as a failure
        // unless the task was stopped.
        if (!tmp.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
    }

    /**
     * 进度有变化时写回记录
     */
    protected void setProgress(int progress) {
        // The record is written only when the percentage changes, so a large file causes at most
        // about 100 writes rather than one per 8 KB buffer.
        if (progress != downloadInfo.getProgress()) {
            downloadInfo.setProgress(progress);
            DBDownloadHelper.getInstance().update(downloadInfo);
        }
    }
}
