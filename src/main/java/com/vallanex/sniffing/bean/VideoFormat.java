/*
 * Immutable wrapper around a single format name string.
 */
package com.vallanex.sniffing.bean;

/**
 * 视频格式，名称如 "m3u8"、"mp4"；VideoInfo.getVideoFormat() 返回它，可为空
 */
public class VideoFormat {
    private String name;

    public VideoFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
