package com.vallanex.scgc.tools;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

public class TimberUtils {

    /**
     * Black or white, whichever reads better on the given colour.
     *
     * @param colorResId a colour resource id (e.g. R.color.app_def), resolved here
     */
    public static int getBlackWhiteColor(int colorResId) {
        int color = ContextCompat.getColor(Utils.getApp(), colorResId);
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5 ? Color.WHITE : Color.BLACK;
    }
}
