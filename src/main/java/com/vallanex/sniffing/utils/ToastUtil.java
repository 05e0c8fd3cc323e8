/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package com.vallanex.sniffing.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 可在任意线程调用，Toast 总在主线程弹出
     */
    public static void showToast(Context context, String msg) {
        // A new Handler is created on every call, and the context is held by the lambda until the
        // post runs.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
