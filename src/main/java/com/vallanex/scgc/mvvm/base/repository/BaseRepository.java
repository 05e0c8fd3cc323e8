/*
 * Gives each repository its own HttpClient, created on first use, for running requests and getting
 * the API service, and releases it in onDispose, which BaseRepositoryViewModel calls when its
 * ViewModel is cleared.
 */
package com.vallanex.scgc.mvvm.base.repository;

import com.vallanex.scgc.http.APIService;
import com.vallanex.scgc.http.HttpClient;
import com.vallanex.scgc.http.listener.HttpClientListener;
import com.vallanex.scgc.pojo.Result;

import io.reactivex.Observable;

/**
 * @Note :描述: 基类的仓库
 */
public abstract class BaseRepository {

    private HttpClient mClient;

    /**
     * 提供Client的服务
     */
    public <T> void httpClient(Observable<Result<T>> observable, HttpClientListener<T> listener) {
        if (mClient == null) mClient = new HttpClient();
        mClient.client(observable, listener);
    }

    /**
     * 获取service
     * @return service
     */
    public APIService api() {
        if (mClient == null) mClient = new HttpClient();
        return mClient.getApiService();
    }

    /**
     * Does nothing if neither httpClient nor api was ever called, since the client is then still
     * null.
     */
    public void onDispose() {
        if (mClient != null) mClient.dispose();
    }

}
