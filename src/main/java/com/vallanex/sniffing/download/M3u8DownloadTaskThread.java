/*
 * Reads the playlist, following the first variant of a master playlist, and stores the piece count
 * in tsFrag. Each piece is downloaded as <index>.ts through savePiece, so on resume the finished
 * pieces are skipped. The pieces are then joined in playlist order into <name>.mp4, and the
 * record's size is set to the length of that file. The stop flag is checked before each piece is
 * joined, and the .ts files are left in the directory.
 */
package com.vallanex.sniffing.download;

import com.vallanex.sniffing.bean.DownloadInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * m3u8 下载：读播放列表，把 ts 分片下载为 任务目录/序号.ts，再按顺序合并为 任务目录/名称.mp4。
 * 分片留到下次启动时由 MainActivity.deleteTask 清理。
 */
public class M3u8DownloadTaskThread extends DownloadTaskThread {

    public M3u8DownloadTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall call) {
        super(downloadInfo, call);
    }

    /**
     * 停止下载：interrupt 会断开正在读的分片连接
     */
    public void interruptM3U8Thread() {
        // This calls the overridden interrupt(), which sets stopped and drops the current
        // connection.
        interrupt();
    }

    @Override
    protected void download(File dir) throws Exception {
        List<String> pieces = readPlaylist(downloadInfo.getUrl());
        // A playlist with no piece addresses throws, and run() reports the task as failed.
        if (pieces.isEmpty()) {
            throw new IOException("no ts in " + downloadInfo.getUrl());
        }
        downloadInfo.setTsFrag(pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            savePiece(pieces.get(i), new File(dir, i + ".ts"));
            // Progress is counted in whole pieces with integer division, so 3 of 8 pieces gives
            // 37. The joining step runs after progress has reached 100.
            setProgress((i + 1) * 100 / pieces.size());
        }
        File out = new File(dir, getSaveName() + ".mp4");
        // The output is opened without append, so joining again after a resume overwrites the
        // earlier .mp4.
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int i = 0; i < pieces.size(); i++) {
                // The stop is checked only between pieces, so a piece that is already being copied
                // is copied in full.
                if (stopped) {
                    throw new InterruptedIOException("stopped");
                }
                try (InputStream in = new FileInputStream(new File(dir, i + ".ts"))) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
        downloadInfo.setSize(out.length());
    }

    /**
     * 读出播放列表里 ts 分片的完整地址；主播放列表则取第一个码流的播放列表
     */
    private List<String> readPlaylist(String url) throws IOException {
        List<String> pieces = new ArrayList<>();
        HttpURLConnection conn = open(url, 0);
        // The URL is read after the response, so it reflects any redirect that was followed.
        // Relative lines then resolve against where the playlist was actually served from.
        URL base = conn.getURL();
        boolean variant = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A STREAM-INF tag marks the next URI line as a variant playlist. The method
                // recurses on the first one and returns its pieces, and the finally block still
                // disconnects this connection.
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    // A relative line resolves against the playlist URL. For example, "seg0.ts"
                    // under ".../v/index.m3u8" becomes ".../v/seg0.ts", while absolute lines are
                    // kept as they are.
                    String address = new URL(base, line).toString();
                    if (variant) {
                        return readPlaylist(address);
                    }
                    pieces.add(address);
                }
            }
        } finally {
            conn.disconnect();
        }
        return pieces;
    }
}
