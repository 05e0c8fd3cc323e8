/*
 * Thin wrappers over BarUtils and the Window for the status bar's icon color, background color and
 * transparency.
 */
package com.vallanex.sniffing.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * dark 为 true 时状态栏文字和图标为深色（用于浅色背景）
     */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        BarUtils.setStatusBarLightMode(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // This flag makes the window draw the system bar background; without it, setStatusBarColor
        // has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    public static void setTranslucentStatus(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }
}
