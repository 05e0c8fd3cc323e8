package com.vallanex.scgc;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.ShowToastMessageEvent;
import com.vallanex.sniffing.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * Starts the app's parts: the download module (its context first, since DBConnect reads it when
 * its class loads), xUtils, LitePal and blankj's utilities.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadInit.setContext(this);
        Utils.init(this);
        x.Ext.init(this);
        LitePal.initialize(this);
        new DownloadInit().init();
        EventBus.getDefault().register(this);
    }

    /**
     * Toasts that the download module posts from its background thread (ShowToastMessageEvent).
     */
    @Subscribe
    public void onShowToast(ShowToastMessageEvent event) {
        ToastUtil.showToast(this, event.getMessage());
    }
}
