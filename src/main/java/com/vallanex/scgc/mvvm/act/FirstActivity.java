/*
 * Start screen: it adapts the window to display cutouts, stops early for the "oppo" channel before
 * a fixed time, and then shows the privacy dialog from CommonUtils.showPriDialog, whose callback
 * runs init. init starts three independent requests: the audit state, a header image URL scraped
 * from a public web page, and the SHOW_OTHER config. Only the SHOW_OTHER callback chains on, to
 * SHIELD_DATA, and that callback posts message 1 to the handler, which opens MainActivity and
 * finishes. Navigation therefore waits on SHOW_OTHER and then SHIELD_DATA, not on the audit or
 * image requests.
 */
package com.vallanex.scgc.mvvm.act;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallanex.scgc.MainActivity;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.ActivityFirstBinding;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.scgc.tools.StatusTitleUtil;
import com.vallanex.sniffing.utils.SPUtils;

import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirstActivity extends BaseActivity<ActivityFirstBinding> {

    /**
     * Built without a Looper, so it binds to the constructing (main) thread; only what == 1
     * triggers navigation, and any other message is ignored.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public int getRootViewId() {
        return R.layout.activity_first;
    }


    @Override
    public void initEvent() {
        // requestFeature throws an AndroidRuntimeException if content has already been added to
        // the window. This catch keeps any such failure from stopping the startup flow.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 刘海屏全屏显示FLAG_LAYOUTINDISPLAYCUTOUTMODE_SHORTEDGES
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setAttributes(lp);
            } else {//全面屏显示
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //oppo 渠道在该时间点之前不继续启动流程
        if (SPUtils.getChannel().equals("oppo")) {
            // Before this epoch-millisecond cutoff, returning here leaves the screen with no
            // privacy dialog, no requests and no navigation.
            if (new Date().getTime() < 1713426565000L) {
                return;
            }
        }


        StatusTitleUtil.setStateTitle(this);
        showDialogProtocol();

    }

    public void showDialogProtocol() {
        CommonUtils.showPriDialog(this, new Runnable() {
            @Override
            public void run() {
                // init runs only when CommonUtils invokes this callback; when that happens is
                // decided inside showPriDialog.
                init();
            }
        });
    }

    public void init(){
        //获取审核状态
        requestConfigAUDIT();
        getHeadBg();
        requestConfig();
    }

    public void requestConfigAUDIT() {
        RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver//config/query");
        params.addBodyParameter("key", "audit_state");
        NetHelper.getInstance().requestByXutils(this, params, result -> {
            // The value is written to both the blankj default store and the project's SPUtils, so
            // readers of either store see it.
            com.blankj.utilcode.util.SPUtils.getInstance().put("audit_state", result.getData());
            SPUtils.putData("audit_state", result.getData());
        });
    }

    private void getHeadBg() {
        RequestParams requestParams = NetHelper.getInstance().getXParams("https://pixabay.com/");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonDutu) {
                try {
                    Document doc = Jsoup.parse(jsonDutu);
                    // Takes the first img directly under a picture element. If none is found,
                    // nothing is stored and any earlier "head_img_url" stays; parse errors are
                    // only printed.
                    Element element = doc.select("picture > img").first();
                    if (ObjectUtils.isNotEmpty(element)) {
                        String imgUrl = element.attr("src");
                        SPUtils.putData("head_img_url", imgUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed image fetch is only logged, and the startup flow does not depend on it.
                Log.e("img_test", "加载失败2");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }


        });
    }


    public void requestConfig() {
        // Reset to "" before the request, so a rejected value or a request that never calls back
        // leaves the key empty rather than stale.
        SPUtils.putData("SHOW_OTHER", "");
        RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver//config/query");
        params.addBodyParameter("key", "SHOW_OTHER");
        NetHelper.getInstance().requestByXutils(this, params, result -> {
            String dataShow = result.getData();
            // Only values accepted by CommonUtils.isConCV are kept. requestShield runs whether or
            // not the check passes, as long as this callback fires.
            if (CommonUtils.isConCV(dataShow)) {
                SPUtils.putData("SHOW_OTHER", dataShow);
            }
            requestShield();
        });
    }


    public void requestShield() {
        // Reset first for the same reason as SHOW_OTHER, but here the returned data is stored
        // without any check.
        SPUtils.putData("SHIELD_DATA", "");
        RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver//config/query");
        params.addBodyParameter("key", "SHIELD_DATA");
        NetHelper.getInstance().requestByXutils(this, params, result -> {
            SPUtils.putData("SHIELD_DATA", result.getData());
            // This is the only place message 1 is sent, so the move to MainActivity depends on
            // this callback firing.
            mhandler.sendEmptyMessage(1);
        });
    }

}
