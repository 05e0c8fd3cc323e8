/*
 * Queues a task on the DownloadService thread that deletes files ending in .ts or .tmp directly
 * inside a directory and then calls back.
 */
package com.vallanex.sniffing.utils;

import android.util.Log;

import com.vallanex.sniffing.service.DownloadService;

import java.io.File;

public class FileUtil {
    /**
     * 在后台删除 m3u8 任务目录里的 ts 分片（合并好的文件保留），完成后执行 onDone
     *
     * @param fileSavePath 任务目录
     * @param fileName     任务名称，仅用于日志
     */
    public static void deleteTsFile(String fileSavePath, String fileName, Runnable onDone) {
        DownloadService.addTask(() -> {
            // listFiles returns null for a missing path or a plain file. Nothing is deleted then,
            // but onDone still runs.
            File[] files = new File(fileSavePath).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".ts") || file.getName().endsWith(".tmp")) {
                        file.delete();
                    }
                }
            }
            Log.d("FileUtil", "ts 分片已清理: " + fileName);
            // onDone runs on the DownloadService background thread, not the main thread.
            onDone.run();
        });
    }
}
