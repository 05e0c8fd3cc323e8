/*
 * Immutable EventBus payload carrying one string fixed at construction.
 */
package com.vallanex.sniffing.bean;

/**
 * EventBus 消息：由 App 弹出 Toast
 */
public class ShowToastMessageEvent {
    private String message;

    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
