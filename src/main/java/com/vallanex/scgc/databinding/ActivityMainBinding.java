/*
 * Holds the two views of the main layout that other code reads: the bottom tab bar and the
 * WebView. ActivityMainBindingImpl finds them and hands them in through the constructor, which
 * stores them in public final fields.
 */
package com.vallanex.scgc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tencent.smtt.sdk.WebView;

/**
 * Binding for activity_main: the bottom tab bar and the hidden X5 WebView.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationBar mBottomNavigationView;
    @NonNull
    public final WebView webView;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  BottomNavigationBar mBottomNavigationView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBottomNavigationView = mBottomNavigationView;
        this.webView = webView;
    }
}
