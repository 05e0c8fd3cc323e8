/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, with a loading dialog that
 * closes when the page finishes. The app name and the stored "feedback_qq" value, "123456789" by
 * default, go to the page as query parameters n and q.
 */
package com.vallanex.scgc.mvvm.act;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.sniffing.ui.dialog.LoadDialog;
import com.vallanex.sniffing.utils.DialogUtils;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.StatusBarUtil;

public class PriAct extends BaseActivity {

    WebView statementWv;

    @Override
    public void initEvent() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        TextView nameTv = findViewById(R.id.title_name_tv);
        nameTv.setText("隐私政策");
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statementWv = findViewById(R.id.statement_wv);
        // Shown before loading begins and dismissed only in onPageFinished below.
        LoadDialog loadDialog = DialogUtils.getLoadDigLo(this, "加载中");
        loadDialog.show();
        WebSettings webSettings = statementWv.getSettings();  //获取设置对象
        webSettings.setJavaScriptEnabled(true); //设置是否能用javascript
        webSettings.setGeolocationEnabled(true);//设置允许定位
        statementWv.loadUrl("file:///android_asset/l.html?n=" + getResources().getString(R.string.app_name) + "&q=" + SPUtils.getData("feedback_qq", "123456789"));
        statementWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }
}
