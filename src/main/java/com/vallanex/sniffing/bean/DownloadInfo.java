/*
 * Holds one download task, field for field with the columns DBDownloadHelper reads and writes. The
 * constructor fills the identity fields and derives the folder; status, progress, size, fragment
 * count, time and folder can change later through setters.
 */
package com.vallanex.sniffing.bean;

import com.vallanex.sniffing.utils.SPUtils;

import java.io.File;

/**
 * 下载任务记录
 * status: ready 等待中, loading 下载中, pause 已暂停, fail 下载失败, complete 已完成
 * fileSavePath: 任务自己的目录（保存目录/taskId），文件、图片和 ts 分片都放在里面
 */
public class DownloadInfo {
    private String taskId;
    private String fileName;
    private String videoType;
    private String suffix;
    private String url;
    private String sourcePageUrl;
    private String sourcePageTitle;
    /**
     * A long, so sizes beyond 2 GB fit; the table column is integer.
     */
    private long size;
    private String status = "ready";
    // 百分比 0-100
    private int progress;
    // m3u8 的 ts 分片数
    private int tsFrag;
    private String updateTime;
    private String fileSavePath;

    public DownloadInfo(String taskId, String fileName, String videoType, String suffix, String url, String sourcePageUrl, String sourcePageTitle, long size) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.videoType = videoType;
        this.suffix = suffix;
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
        this.size = size;
        // Derived from the save directory at creation, e.g. directory "dir" and task "abc" give
        // "dir/abc"; DBDownloadHelper overwrites it with the stored column, so a later change of
        // save directory does not move old tasks.
        this.fileSavePath = SPUtils.getSavePath() + File.separator + taskId;
    }

    public boolean isM3U8() {
        // Exact, case-sensitive match: "M3U8" or a null type counts as not m3u8.
        return "m3u8".equals(videoType);
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTsFrag() {
        return tsFrag;
    }

    public void setTsFrag(int tsFrag) {
        this.tsFrag = tsFrag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        // Lets a loaded record keep the folder it was created with instead of the one the
        // constructor derives.
        this.fileSavePath = fileSavePath;
    }
}
