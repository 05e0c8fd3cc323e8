package com.vallanex.sniffing.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地文件服务：把保存目录通过 http://127.0.0.1:端口/ 提供出去（如 /taskId/名称.mp4）
 */
public class WebServerManager {
    // 每个进程只保留一个服务；再次启动时先停掉旧的，端口才能重新绑定
    private static NanoHTTPD server;

    public void startServer(int port, String rootDir) {
        if (server != null) {
            server.stop();
        }
        server = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    // Both paths are made canonical, so ".." segments and symlinks are resolved
                    // before the prefix check.
                    File root = new File(rootDir).getCanonicalFile();
                    // The request path is resolved under the root, so "/abc/v.mp4" maps to
                    // <root>/abc/v.mp4, while "/../x" resolves outside the root and fails the
                    // check.
                    File file = new File(root, session.getUri()).getCanonicalFile();
                    // 只提供保存目录里的文件
                    if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                        // The MIME type comes from the file name's extension, and the length comes
                        // from the file on disk.
                        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A directory, a missing file, a path outside the root, and an IOException all get
                // this 404.
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
        };
        try {
            // A start failure, such as a port already in use, is only logged, and the static field
            // still holds the server that failed to start.
            server.start();
        } catch (IOException e) {
            Log.e("WebServerManager", "端口 " + port + " 启动失败", e);
        }
    }
}
