/*
 * Immutable EventBus payload with one int code fixed at construction.
 */
package com.vallanex.sniffing.bean;

/**
 * EventBus 消息：1101 表示有下载任务完成
 */
public class EventBusMessage {
    private int code;

    public EventBusMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
