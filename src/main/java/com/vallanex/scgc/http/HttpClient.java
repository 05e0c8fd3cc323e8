/*
 * Runs Retrofit calls that return `Result` envelopes. `client` checks connectivity, then
 * subscribes through `RxSchedulers.compose()` with a `BaseDefaultObservable`, whose callbacks
 * forward data and errors to the caller's `HttpClientListener`. Each subscription's `Disposable`
 * is collected in one `CompositeDisposable`, and `dispose` cancels all of them. After that, RxJava
 * disposes anything added to it at once, so requests made later would be cut off.
 */
package com.vallanex.scgc.http;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallanex.scgc.http.listener.HttpClientListener;
import com.vallanex.scgc.http.listener.ObserverListener;
import com.vallanex.scgc.http.observer.BaseDefaultObservable;
import com.vallanex.scgc.pojo.Result;
import com.vallanex.scgc.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HttpClient{

    private final CompositeDisposable compositeDisposable =  new CompositeDisposable();

    public APIService getApiService(){
        // Each call asks the factory singleton to build the API interface.
        return RetrofitApiFactory.getInstance().createApi(APIService.class);
    }

    @SuppressLint("CheckResult")
    public <T> void client(Observable<Result<T>> observable, HttpClientListener<T> listener) {
         // When offline, no request is made and the listener gets code 503 at once, on the
         // caller's thread.
         if (NetworkUtils.isConnected()){
            BaseDefaultObservable<T> dObservable = new BaseDefaultObservable<T>(new ObserverListener<T>() {
                @Override
                public void onNext(T t) {
                    listener.onSuccess(t);
                }
                @Override
                public void onLoading(Disposable disposable) {
                    // Registering the subscription here is what lets `dispose` cancel requests
                    // still in flight.
                    compositeDisposable.add(disposable);
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    listener.onError(errorCode,errorMsg);
                }
            });
            observable.compose(RxSchedulers.compose()).subscribe(dObservable);
        }else {
            listener.onError(503,"网络连接错误,请检查网络");
        }
    }

    public void dispose(){
        compositeDisposable.dispose();
    }
}
