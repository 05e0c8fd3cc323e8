/*
 * Takes the whole download path from NormalFileDownloadTaskThread and adds no behavior of its own.
 */
package com.vallanex.sniffing.download;

import com.vallanex.sniffing.bean.DownloadInfo;

/**
 * vv 任务：一个地址，后缀是视频格式名，下载方式与普通文件相同
 */
public class VVTaskThread extends NormalFileDownloadTaskThread {

    public VVTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall call) {
        super(downloadInfo, call);
    }
}
