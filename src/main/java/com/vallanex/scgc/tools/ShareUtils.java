/*
 * Opens the system chooser to send plain text; which app receives it, or whether the user cancels,
 * is not reported back.
 */
package com.vallanex.scgc.tools;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /**
     * 通过系统分享面板分享文字
     */
    public static void shareFile(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
