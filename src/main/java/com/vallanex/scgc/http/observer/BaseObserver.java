/*
 * Adapts an RxJava `Observer` of `Result` envelopes to an `ObserverListener`. `onSubscribe` hands
 * the `Disposable` to `onLoading`, and `onNext` unwraps data, code and msg for the subclass's
 * `onResponse`. `onError` maps a `Throwable` to a code and message for `onResponseError`.
 * `onComplete` is empty, so the listener gets no end signal.
 */
package com.vallanex.scgc.http.observer;

import com.google.gson.JsonParseException;
import com.vallanex.scgc.http.listener.ObserverListener;
import com.vallanex.scgc.pojo.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<Result<T>> {

    protected ObserverListener<T> listener;

    public BaseObserver(ObserverListener<T> listener) {
        this.listener = listener;
    }


    @Override
    public void onSubscribe(Disposable disposable) {
        listener.onLoading(disposable);
    }

    @Override
    public void onError(Throwable e) {
        // Stays -1 for any failure other than `HttpException`, so network and parsing errors reach
        // callers with -1 and a message.
        int code = -1;
        String messag = "未知错误";

        if (e == null) {
            onResponseError(code, messag, null);
            return;
        }

        String s = e.getMessage();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status is kept as the code even when it isn't matched below; for example,
            // 418 arrives as code 418 with the default message.
            code = httpException.code();
            if (code == 400) {
                messag = "请求出错";
            }else if (code == 408) {
                messag = "请求超时";
            } else if (code == 403) {
                messag = "禁止访问";
            } else if (code == 404) {
                messag = "访问地址不存在";
            } else if (code == 405) {
                messag = "请求方法错误";
            } else if (code == 500) {
                messag = "服务器内部出错";
            }else if (code == 503 || code == 504) {
                messag = "网络连接错误";
            } else if (code == 401) {
                messag = "未授权";
            }else if (code == 502) {
                messag = "服务器内部出错";
            }
        } else if (e instanceof JSONException
                || e instanceof ParseException || e instanceof JsonParseException ) {
            messag = "数据解析出错";
        } else if (e instanceof IOException) {
            // `SocketTimeoutException` is checked first among I/O errors; any I/O error not listed
            // here gets the same message as a parse failure.
            if (e instanceof SocketTimeoutException) {
               messag = "请求超时";
            } else if (e instanceof UnknownHostException
                    || e instanceof ConnectException) {
                messag = "网络连接错误";
            } else {
                messag = "数据解析出错";
            }
        }

        onResponseError(code, messag, null);
    }

    @Override
    public void onNext(Result<T> result) {
        // A null result is dropped without calling either `onResponse` or `onResponseError`.
        if (result != null) {
            onResponse(result.getData(), result.getCode(), result.getMsg());
        }
    }

    abstract void onResponse(T t, int code, String msg);

    abstract void onResponseError(int code, String msg, T data);

    @Override
    public void onComplete() {

    }
}
