/*
 * Receives a request's unwrapped data on success, or an error code and message.
 */
package com.vallanex.scgc.http.listener;

public interface HttpClientListener<T> {

    void onSuccess(T data);

    void onError(int code, String errorMessage);

}
