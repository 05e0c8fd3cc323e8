/*
 * Sends a custom statistics event with a label through StatService, with a count of 1 for each
 * call.
 */
package com.vallanex.sniffing.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计自定义事件
 */
public class BaiduMTJUtils {

    public static void add(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label, 1);
    }
}
