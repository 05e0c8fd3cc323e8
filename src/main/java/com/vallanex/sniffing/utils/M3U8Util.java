/*
 * Collects the files directly under the save directory, plus those one level down inside each
 * subdirectory. It hands all the paths to MediaScannerConnection in a single call.
 */
package com.vallanex.sniffing.utils;

import android.media.MediaScannerConnection;

import com.vallanex.sniffing.DownloadInit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class M3U8Util {
    /**
     * 刷新媒体库：把保存目录下的文件交给系统扫描，合并好的视频就会出现在相册里
     */
    public static void refMedia() {
        List<String> paths = new ArrayList<>();
        File[] dirs = new File(SPUtils.getSavePath()).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                // A plain file at the top level is scanned itself. Directories are read only one
                // level deep.
                File[] files = dir.isDirectory() ? dir.listFiles() : new File[]{dir};
                for (File file : files) {
                    paths.add(file.getPath());
                }
            }
        }
        // No callback is passed and the scan runs asynchronously. An empty directory results in a
        // call with an empty array.
        MediaScannerConnection.scanFile(DownloadInit.globalContext, paths.toArray(new String[0]), null, null);
    }
}
