/*
 * Mutable description of a video to download, filled through setters and read by getters; no field
 * is checked or derived.
 */
package com.vallanex.sniffing.bean;

/**
 * 待下载的视频信息。size 为基本类型 long，未设置时为 0
 */
public class VideoInfo {
    private String url;
    private String sourcePageUrl;
    private String fileName;
    private String sourcePageTitle;
    private long size;
    private VideoFormat videoFormat;
    // m3u8 的 ts 分片数
    private int tsFrag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public void setSourcePageTitle(String sourcePageTitle) {
        this.sourcePageTitle = sourcePageTitle;
    }

    /**
     * 0 can mean an empty file or a size never set.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * May be null, so callers check it before calling getName.
     */
    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    /**
     * No setter exists, so only reflection-based filling such as Gson can give this a value;
     * otherwise it reads 0.
     */
    public int getTsFrag() {
        return tsFrag;
    }
}
