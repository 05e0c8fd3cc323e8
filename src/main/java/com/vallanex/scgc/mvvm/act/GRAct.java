/*
 * Shows the personal-information list page, fetched from a remote URL, in a WebView with
 * JavaScript and geolocation enabled. A loading dialog stays up until onPageFinished. It uses the
 * same ac_pri layout as FLAct but sets its title through BaseActivity.setTitle instead of writing
 * title_name_tv directly.
 */
package com.vallanex.scgc.mvvm.act;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.sniffing.ui.dialog.LoadDialog;
import com.vallanex.sniffing.utils.DialogUtils;

public class GRAct extends BaseActivity {
    WebView statementWv;
    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

    @Override
    public void initEvent() {
        setTitle("个人信息清单");
        statementWv = findViewById(R.id.statement_wv);
        LoadDialog load = DialogUtils.getLoadDigLo(this, "加载中");
        load.show();
        WebSettings webSettings =statementWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Because the page comes from the network, the loading dialog covers the fetch time as
        // well as rendering.
        statementWv.loadUrl("http://pages.example:8080/pri_html/gr.html");
        statementWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.dismiss();
            }
        });

    }
}
