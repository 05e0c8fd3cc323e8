/*
 * Holds four request values fixed at construction; with no getters, they are read only by
 * reflection-based serialization, which takes the field names as keys.
 */
package com.vallanex.scgc.pojo;

/**
 * 每个请求的公共参数，转成JSON后经RSA加密放进 common_data
 */
public class ReqParams {
    private long timestamp;
    private String deviceId;
    private String appVersionName;
    private String channel;

    public ReqParams(long timestamp, String deviceId, String appVersionName, String channel) {
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.appVersionName = appVersionName;
        this.channel = channel;
    }
}
