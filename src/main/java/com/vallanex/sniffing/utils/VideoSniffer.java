package com.vallanex.sniffing.utils;

import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes detected addresses from the queue on its own thread, checks each with a HEAD request and
 * hands it on as a VideoInfo (with its size); an address that does not answer is reported through
 * the fail callback, on this thread.
 */
public class VideoSniffer {
    private final Thread thread;

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> queue, IDetectedDataCallBack detectedDataCallBack, IFailCallBack failCallBack) {
        thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                DetectedVideoInfo detected;
                try {
                    detected = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    List<String> length = HttpRequestUtil.getPixabayHeader(detected.getUrl()).getHeaderMap().get("content-length");
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setUrl(detected.getUrl());
                    videoInfo.setSourcePageUrl(detected.getSourcePageUrl());
                    videoInfo.setFileName(detected.getSourcePageTitle());
                    videoInfo.setSourcePageTitle(detected.getSourcePageTitle());
                    if (length != null) {
                        videoInfo.setSize(Long.parseLong(length.get(0)));
                    }
                    detectedDataCallBack.detectedResult(videoInfo);
                } catch (Exception e) {
                    failCallBack.onFail();
                }
            }
        }, "VideoSniffer");
        thread.setDaemon(true);
        thread.start();
    }

    public void stopSniffer() {
        thread.interrupt();
    }

    public interface IDetectedDataCallBack {
        void detectedResult(VideoInfo videoInfo);
    }

    public interface IFailCallBack {
        void onFail();
    }
}
