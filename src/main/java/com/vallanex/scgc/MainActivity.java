/*
 * Hosts the app's main screen, where a three-tab bottom bar switches fragments in a shared
 * container while a web view in the same layout loads a page, then loads it again about 2000 ms
 * later through a Handler message. initEvent fixes the startup order: EventBus registration,
 * fragment recovery from saved state, download cleanup, tab bar, home tab, web view setup and
 * load, then a PayHelper.isVIP check whose result is stored with SPUtils. Download requests arrive
 * as EventBus events and pass PayHelper.isThrough before being queued on the download manager.
 * onDestroy undoes the registration, the pending handler messages and the web view.
 */
package com.vallanex.scgc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.databinding.ActivityMainBinding;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.mvvm.fragment.HomeFragment;
import com.vallanex.scgc.mvvm.fragment.MyFragment;
import com.vallanex.scgc.tools.PayHelper;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.sniffing.ui.DownloadFg;
import com.vallanex.sniffing.utils.BrowUtils;
import com.vallanex.sniffing.utils.FileUtil;
import com.vallanex.sniffing.utils.M3U8Util;
import com.vallanex.sniffing.utils.StatusBarUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Desktop Chrome user-agent string that setWeb installs in place of the web view's default
     * one.
     */
    private static final String PC_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";
    WebView webView;
    HomeFragment mHomeFragment;
    DownloadFg mDownloadFragment;
    MyFragment mMyFragment;
    /**
     * Set by the first back press and cleared by a task posted 2000 ms later; a second press while
     * it is true exits.
     */
    private boolean mIsExit;

    private BottomNavigationBar mBottomNavigationView;
    /**
     * Handler bound to the looper of the thread that builds the activity; initEvent posts code 24
     * to it so the web view loads the same page a second time. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 24) {
                webView.loadUrl("https://www.xiaohongshu.com/explore");
            }
        }
    };

    @Override
    public void initEvent() {
        // Paired with the unregister in onDestroy; it must run before any download event can be
        // delivered to onEventDownload.
        EventBus.getDefault().register(this);
        try {
            // After a recreation the fragment manager already holds the fragments, so recovering
            // them under the keys used in onSaveInstanceState stops the show methods from adding a
            // second copy. The third key is mMineFragment, matching the tag used in
            // showMoreFragment.
            if (savedInstanceState != null) {
                mHomeFragment = (HomeFragment) getSupportFragmentManager().
                        getFragment(savedInstanceState, "mHomeFragment");
                mDownloadFragment = (DownloadFg) getSupportFragmentManager().
                        getFragment(savedInstanceState, "mDownloadFragment");
                mMyFragment = (MyFragment) getSupportFragmentManager().
                        getFragment(savedInstanceState, "mMineFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before the UI is built, so interrupted downloads already read as paused when the
        // download tab opens.
        deleteTask();

        mBottomNavigationView = mBinding.mBottomNavigationView;
        webView = mBinding.webView;
        initBottomNavigation();
        showHomeFragment();
        // setWeb runs before the client is set and before the first loadUrl, so the desktop user
        // agent and storage settings apply to that first request.
        setWeb();
        webView.setWebViewClient(new MainXWalkResourceClient(webView));
        webView.loadUrl("https://www.xiaohongshu.com/explore");
        // Message.obtain takes a message from the shared pool; code 24 is the only one
        // handleMessage acts on.
        Message msg = Message.obtain();
        msg.what = 24;
        handler.sendMessageDelayed(msg, 2000);
        // The flag is reset to false on every start; nothing in this class reads it.
        SPUtils.getInstance().put("webViewInit", false);
        // The callback overwrites vip_info on every start, with result.getData() when through is
        // true and with an empty string otherwise, so a failed check replaces any earlier stored
        // value.
        PayHelper.getInstance().isVIP(null, this, (through, result) -> {
            if (through) {
                SPUtils.getInstance().put("vip_info", result.getData());
            } else {
                SPUtils.getInstance().put("vip_info", "");
            }
        });
    }

    /**
     * Turns on JavaScript and DOM storage, applies the desktop user agent, and points database
     * storage at a private directory named cache.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持 js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setBlockNetworkImage(false);// 加载网络图片
        webSettings.setDomStorageEnabled(true);

        //关闭缓存
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUserAgentString(PC_UA);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // getDir creates the directory under the app's data folder
        // if it is absent.
        String appCachePath = LitePalApplication.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCachePath);
        webSettings.setPluginState(WebSettings.PluginState.ON);

    }

    /**
     * Adds behaviour only in the string-URL shouldOverrideUrlLoading; every other override defers
     * to the base class.
     */
    class MainXWalkResourceClient extends WebViewClient {

        public MainXWalkResourceClient(WebView view) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels navigation to any URL that BrowUtils.isInterceptUrl flags;
            // other URLs, and a null one, fall through to the default handling.
            if (url != null) {
                Log.e("open_url_1", url);
                if (BrowUtils.isInterceptUrl(url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    protected void setStatusBar() {
        // On API 21 and above the insets listener keeps the left, right and bottom system insets
        // but sets the top one to 0, so content is drawn under the status bar, which is then made
        // transparent. requestApplyInsets makes the new listener apply to the current layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //去掉顶部边距，让内容延伸到透明状态栏下方
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments currently added are saved, because putFragment throws
        // IllegalStateException for a fragment the manager does not hold.
        if (null != mHomeFragment && mHomeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mHomeFragment", mHomeFragment);
        }
        if (null != mDownloadFragment && mDownloadFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mDownloadFragment", mDownloadFragment);
        }
        if (null != mMyFragment && mMyFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mMineFragment", mMyFragment);
        }
    }


    /**
     * 初始化底部导航栏
     */
    private void initBottomNavigation() {
        mBottomNavigationView.setTabSelectedListener(this);
        mBottomNavigationView.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationView.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        addItem();
    }

    /**
     * clearAll runs first so that calling this again does not duplicate the tabs. The items are
     * added in positions 0, 1 and 2, the values onTabSelected switches on, and initialise must
     * come last to apply them with position 0 selected.
     */
    private void addItem() {
        int color = getResColor(R.color.app_def);
        mBottomNavigationView.clearAll();
        mBottomNavigationView.addItem(new BottomNavigationItem(R.drawable.m1_t, "首页").setActiveColor(color).setInactiveIconResource(R.drawable.m1))
                .addItem(new BottomNavigationItem(R.drawable.m2_t, "下载").setActiveColor(color).setInactiveIconResource(R.drawable.m2))
                .addItem(new BottomNavigationItem(R.drawable.m3_t, "我的").setActiveColor(color).setInactiveIconResource(R.drawable.m3));
        mBottomNavigationView.setFirstSelectedPosition(0).initialise();
    }

    /**
     * 选中默认首页
     */
    public void showHomeFragment() {
        // Only the home tab re-applies edge-to-edge drawing and a transparent status bar.
        setStatusBar();
        BarUtils.transparentStatusBar(this);
        // Each show method follows one pattern: hide every fragment created so far, create and add
        // the target under its tag on first use, then show it and commit in the same transaction,
        // so only one fragment is visible at a time.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(mTransaction);
        // Null on the first visit and after a recreation that found no saved home fragment; later
        // visits reuse the same instance.
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.getInstance();
            mTransaction.add(R.id.fragmentContent, mHomeFragment, "mHomeFragment");
        }
        commitShowFragment(mTransaction, mHomeFragment);
    }

    /**
     * 显示下载
     */
    public void showDownloadFragment() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(mTransaction);
        if (mDownloadFragment == null) {
            mDownloadFragment = new DownloadFg();
            mTransaction.add(R.id.fragmentContent, mDownloadFragment, "mDownloadFragment");
        }
        commitShowFragment(mTransaction, mDownloadFragment);
    }

    /**
     * 显示更多
     */
    public void showMoreFragment() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(mTransaction);
        if (mMyFragment == null) {
            mMyFragment = MyFragment.newInstance();
            mTransaction.add(R.id.fragmentContent, mMyFragment, "mMineFragment");
        }
        commitShowFragment(mTransaction, mMyFragment);
    }

    /**
     * Fragments not yet created are null and skipped by hideFragment, so this works before all
     * three tabs have been opened.
     */
    public void hideAllFragment(FragmentTransaction mTransaction) {
        hideFragment(mTransaction, mHomeFragment);
        hideFragment(mTransaction, mDownloadFragment);
        hideFragment(mTransaction, mMyFragment);
    }

    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (null != fragment) {
            transaction.hide(fragment);
        }
    }

    public void commitShowFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.show(fragment);
        // commit is asynchronous, and calling it after onSaveInstanceState throws
        // IllegalStateException.
        transaction.commit();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void onTabSelected(int position) {
        // Positions follow the order of items added in addItem; any other position does nothing.
        switch (position) {
            case 0:
                StatusBarUtil.setStatusBarDarkTheme(this, false);
                showHomeFragment();
                break;
            case 1:
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                showDownloadFragment();
                break;
            case 2:
                StatusBarUtil.setStatusBarDarkTheme(this, false);
                showMoreFragment();
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Every entry from getDownloadData is marked pause and saved, so no task looks active after a
     * restart. For each completed M3U8 entry whose save path exists, FileUtil.deleteTsFile runs
     * with the page title, or the file name when the title is empty, and M3U8Util.refMedia runs as
     * its callback. An exception stops the remaining loop and is only printed.
     */
    public void deleteTask() {
        try {
            List<DownloadInfo> downloadList = DBDownloadHelper.getInstance().getDownloadData();
            for (DownloadInfo downloadInfo : downloadList) {
                downloadInfo.setStatus("pause");
                DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
            }

            List<DownloadInfo> completeList = DBDownloadHelper.getInstance().getCompleteData();
            for (DownloadInfo completeItem : completeList) {
                String fileName;
                // Example: an empty title with file name clip.mp4 gives clip.mp4, while the title
                // My Page gives My Page.
                if (TextUtils.isEmpty(completeItem.getSourcePageTitle())) {
                    fileName = completeItem.getFileName();
                } else {
                    fileName = completeItem.getSourcePageTitle();
                }
                File file = new File(completeItem.getFileSavePath());
                if (completeItem.isM3U8() && file.exists()) {
                    FileUtil.deleteTsFile(completeItem.getFileSavePath(), fileName, new Runnable() {
                        @Override
                        public void run() {
                            M3U8Util.refMedia();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-press exit: the first press shows a toast and sets mIsExit for 2000 ms; a second
     * press inside that window finishes the activity and then ends the process.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mIsExit) {
                try {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                new Handler().postDelayed(() -> mIsExit = false, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(MessageEvent eventMessage) {
        // Only on_event_download is handled and any other message returns; the default label
        // coming first does not change which case matches.
        switch (eventMessage.getMessage()) {
            default:
                return;
            case "on_event_download":
                // ThreadMode.MAIN delivers this on the main thread. The event object is cast to
                // VideoInfo, and the task is queued on DownloadInit.downloadManager only from
                // inside the isThrough callback, which is checked against the source page URL.
                VideoInfo obj = (VideoInfo) eventMessage.getObj();
                PayHelper.getInstance().isThrough(obj.getSourcePageUrl(), context, () -> DownloadInit.downloadManager.addTask(context, obj));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering download events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        // The delayed reload (24) must not reach a destroyed activity's web view.
        handler.removeCallbacksAndMessages(null);
        // Releases the web view last, after its pending reload message has been removed; it must
        // not be used after this.
        webView.destroy();
    }
}
