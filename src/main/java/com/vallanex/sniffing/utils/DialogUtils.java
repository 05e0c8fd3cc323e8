/*
 * Builds dialogs: a loading dialog, and an alert with two buttons whose callbacks and left-button
 * text color are supplied by the caller.
 */
package com.vallanex.sniffing.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.vallanex.sniffing.ui.dialog.LoadDialog;

/**
 * 通用弹窗
 */
public class DialogUtils {

    public static LoadDialog getLoadDigLo(Activity activity, String text) {
        return new LoadDialog(activity, text);
    }

    /**
     * 提示弹窗：leftColor 为左按钮文字颜色，cancelable 返回键可关闭，outsideCancel 点击外部可关闭
     */
    public static AlertDialog getCommonDialog(Activity activity, String leftColor, boolean cancelable, boolean outsideCancel,
                                              String message, String left, String right, Runnable onLeft, Runnable onRight) {
        // The left button is the negative button and the right one is the positive button. After
        // the callback runs, AlertDialog dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(left, (d, which) -> onLeft.run())
                .setPositiveButton(right, (d, which) -> onRight.run())
                .create();
        dialog.setCanceledOnTouchOutside(outsideCancel);
        // The color is applied in the show listener because getButton returns the button only once
        // the dialog is shown. leftColor must be a format Color.parseColor accepts, such as
        // "#FF0000", or it throws.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(leftColor)));
        return dialog;
    }
}
