/*
 * Splits the record's address on "%%%" and drops empty parts, so "a%%%%%%b" yields two images.
 * Each image is saved through savePiece under a 1-based index prefix, and progress is updated
 * after each image.
 */
package com.vallanex.sniffing.download;

import com.vallanex.sniffing.bean.DownloadInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片下载：地址是用 "%%%" 连起来的多张图片，依次保存为 任务目录/序号_图片名
 */
public class ImgDownloadTaskThread extends DownloadTaskThread {

    public ImgDownloadTaskThread(DownloadInfo downloadInfo, DownloadManager.IDownloadCall call) {
        super(downloadInfo, call);
    }

    @Override
    protected void download(File dir) throws Exception {
        List<String> urls = new ArrayList<>();
        for (String url : downloadInfo.getUrl().split("%%%")) {
            if (!url.isEmpty()) {
                urls.add(url);
            }
        }
        for (int i = 0; i < urls.size(); i++) {
            String path = new URL(urls.get(i)).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            // The name is the last path segment, so the path "/a/b.jpg" saved as the first image
            // becomes "1_b.jpg". A path ending in "/" gives an empty segment, and "img" is used
            // instead.
            savePiece(urls.get(i), new File(dir, (i + 1) + "_" + safeName(name.isEmpty() ? "img" : name)));
            setProgress((i + 1) * 100 / urls.size());
        }
    }
}
