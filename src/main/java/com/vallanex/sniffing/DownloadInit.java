/*
 * Holds app-wide singletons in static fields. setContext stores the Application. init then builds
 * the download manager, starts the local web server on port 10626 over the save directory, and
 * creates the save and key directories. setContext must run first, because DBConnect reads
 * globalContext when it is first loaded.
 */
package com.vallanex.sniffing;

import android.app.Application;

import com.vallanex.sniffing.download.DownloadManager;
import com.vallanex.sniffing.utils.AppConfig;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.WebServerManager;

import java.io.File;

public class DownloadInit {
    public static Application globalContext;
    public static DownloadManager downloadManager;
    public static WebServerManager webServerManager;
    public static AppConfig appConfig;

    public static void setContext(Application app) {
        globalContext = app;
    }

    public void init() {
        onAppInit();
        createFileRoot();
    }

    /**
     * 创建必要的文件目录
     */
    public void createFileRoot() {
        try {
            // A failure here is only printed, so init still completes when a directory cannot be
            // made.
            File file = new File(SPUtils.getSavePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(SPUtils.getKeySavePath());
            if (!file2.exists()) {
                file2.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAppInit() {
        downloadManager = new DownloadManager();
        webServerManager = new WebServerManager();
        webServerManager.startServer(10626, SPUtils.getSavePath());
    }
}
