/*
 * Wraps one BarUtils call that makes an activity's status bar transparent.
 */
package com.vallanex.scgc.tools;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * 启动页状态栏
 */
public class StatusTitleUtil {

    /**
     * 透明状态栏，页面内容延伸到状态栏下方
     */
    public static void setStateTitle(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }
}
