// Stand-in for magicasakura (com.bilibili.magicasakura.utils.ThemeUtils): resolves a colour
// resource id to its colour.
package com.bilibili.magicasakura.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ThemeUtils {

    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
