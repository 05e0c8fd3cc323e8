// Stand-in for MNImageBrowser's ImmersionBar
// (com.maning.imagebrowserlibrary.utils.immersionbar.ImmersionBar): tells whether the status bar
// can show dark icons, which Android does from 6.0 (API 23) on.
package com.maning.imagebrowserlibrary.utils.immersionbar;

import android.os.Build;

public class ImmersionBar {

    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
