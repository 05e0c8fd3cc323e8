/*
 * Shows the member agreement page in a plain AppCompatActivity: it sets the ac_pri layout itself
 * in onCreate and loads a remote page into a WebView with JavaScript and geolocation enabled.
 * Unlike the BaseActivity screens, it shows no loading dialog. The title bar's left icon finishes
 * the activity.
 */
package com.vallanex.scgc.mvvm.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.scgc.R;

public class HintWebAct extends AppCompatActivity {

    WebView statementWv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pri);
        ((TextView) findViewById(R.id.title_name_tv)).setText("会员协议");
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statementWv = findViewById(R.id.statement_wv);
        WebSettings webSettings =statementWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        statementWv.loadUrl("http://pages.example:8080/pri_html/scgc.html");
        // The override only calls super, but setting any WebViewClient keeps link navigation
        // inside this WebView instead of handing URLs to another app.
        statementWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

}
