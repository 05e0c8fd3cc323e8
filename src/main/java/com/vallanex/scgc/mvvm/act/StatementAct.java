/*
 * Shows the service agreement bundled in the app's assets in a WebView. A loading dialog stays up
 * until the page finishes, and a back arrow closes the screen.
 */
package com.vallanex.scgc.mvvm.act;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.sniffing.ui.dialog.LoadDialog;
import com.vallanex.sniffing.utils.DialogUtils;
import com.vallanex.sniffing.utils.StatusBarUtil;

public class StatementAct extends BaseActivity {
    WebView statementWv;
    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

    @Override
    public void initEvent() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        ((TextView) findViewById(R.id.title_name_tv)).setText("服务协议");
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statementWv = findViewById(R.id.statement_wv);
        LoadDialog load = DialogUtils.getLoadDigLo(this, "加载中");
        load.show();
        // Loads from the APK's assets, so no network is used.
        statementWv.loadUrl("file:///android_asset/statement.html");
        // Setting the client right after loadUrl is enough: page callbacks run on the main thread,
        // which initEvent still occupies.
        statementWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.dismiss();
            }
        });
    }
}
