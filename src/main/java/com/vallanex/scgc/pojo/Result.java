package com.vallanex.scgc.pojo;

/**
 * The backend's reply envelope {code, msg, data}; data is always a string.
 */
public class Result {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
