package com.vallanex.videoengine.model;

/**
 * EventBus message between screens ("pause_view", "query_vip", "200"/"400" from WeChat pay, ...).
 */
public class VmMessageEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
