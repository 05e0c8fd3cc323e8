/*
 * Base ViewModel that creates one HttpClient on first use, both for running requests and for
 * reaching the API service, and disposes it when cleared. It also sends screen commands through a
 * shared status LiveData. Screens observe mCommonStatusLiveData and act on its status codes.
 * setOwner must run before getOwner is relied on, and onCleared drops the owner again.
 */
package com.vallanex.scgc.mvvm.base.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.vallanex.scgc.http.APIService;
import com.vallanex.scgc.http.HttpClient;
import com.vallanex.scgc.http.listener.HttpClientListener;
import com.vallanex.scgc.mvvm.base.livedata.BaseLiveData;
import com.vallanex.scgc.pojo.Result;

import io.reactivex.Observable;

/**
 * @Note :描述: 业务基类ViewModel
 */
public abstract class BaseViewModel extends ViewModel {

    /**
     * Public so the factory can observe it; every post is a new ViewModelStatus carrying one of
     * the three codes defined below.
     */
    public BaseLiveData<ViewModelStatus> mCommonStatusLiveData = new BaseLiveData<>();
    /**
     * Created on first use by httpClient or api, so both share one client; it stays null if
     * neither runs, which onCleared checks before disposing.
     */
    private HttpClient mClient;
    private LifecycleOwner mOwner;

    public LifecycleOwner getOwner() {
        return mOwner;
    }

    public void setOwner(LifecycleOwner owner) {
        this.mOwner = owner;
    }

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

    @Override
    protected void onCleared() {
        super.onCleared();
        // 回收资源
        if (mClient != null) mClient.dispose();
        // Drops the owner reference so the cleared ViewModel no longer holds the activity or
        // fragment.
        mOwner = null;
    }

    /**
     * 通知停止刷新或者加载
     * @param isNoData 数据是否为空
     */
    public void stopRefreshOrLoad(boolean isNoData) {
        // true posts NO_MORE_DATA and false posts STOP_REFRESH_LOAD; the factory turns these into
        // a no-more-data or a stop-refresh call on the refresh layout.
        if (isNoData) {
            mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.NO_MORE_DATA));
        }else {
            mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.STOP_REFRESH_LOAD));
        }
    }

    /**
     * 通知关闭页面
     */
    public void finish(){
        mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.FINISH_ACTIVITY));
    }

    //数据加载完成状态
    public static class ViewModelStatus{
        public static final int STOP_REFRESH_LOAD = 1;
        public static final int FINISH_ACTIVITY = 2;
        public static final int NO_MORE_DATA = 3;

        /**
         * Holds one of the codes above, or 0 when built with the no-arg constructor, which matches
         * none of them.
         */
        private int statue;
        private String message;

        public ViewModelStatus() {
        }

        public ViewModelStatus(int statue) {
            this.statue = statue;
        }

        public int getStatue() {
            return statue;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
