/*
 * Treats a `Result` as success only when its code is 200, passing the data to `onNext`. Any other
 * code, and every transport or parsing failure, goes to the listener's `onError` with the code and
 * message unchanged.
 */
package com.vallanex.scgc.http.observer;

import com.vallanex.scgc.http.listener.ObserverListener;

public class BaseDefaultObservable<T> extends BaseObserver<T> {
    private final static int SUCCESSCODE = 200;

    public BaseDefaultObservable(ObserverListener<T> listener) {
        super(listener);
    }

    @Override
    void onResponse(T t, int code, String msg) {
        if (code != SUCCESSCODE){
            listener.onError(code, msg);
        }else {
            listener.onNext(t);
        }
    }

    @Override
    void onResponseError(int code, String msg, T data) {
        listener.onError(code, msg);
    }
}
