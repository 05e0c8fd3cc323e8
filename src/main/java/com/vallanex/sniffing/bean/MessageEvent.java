/*
 * Immutable EventBus payload pairing a string tag with an untyped object, so receivers check the
 * tag before casting the object.
 */
package com.vallanex.sniffing.bean;

/**
 * EventBus 消息："on_event_download" 携带一个 VideoInfo
 */
public class MessageEvent {
    private String message;
    private Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
