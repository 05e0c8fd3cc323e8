// Stand-in for Baidu Mobstat (com.baidu.mobstat.StatService): counts a custom event. The served
// mtj-sdk 4.0.7.6 can't load on a JVM (class files of version 51 without stack map frames, built
// against android.support), so on this host the event goes to the log instead of to Baidu.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.i("StatService", "event " + eventId + " label " + label + " x" + acc);
    }
}
