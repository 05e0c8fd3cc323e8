/*
 * Callbacks fed by `BaseObserver`: data, the subscription's `Disposable`, and errors.
 */
package com.vallanex.scgc.http.listener;

import io.reactivex.disposables.Disposable;

public interface ObserverListener<T> {

    void onNext(T data);

    void onLoading(Disposable disposable);

    void onError(int code, String errorMsg);

}
