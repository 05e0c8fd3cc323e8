package com.vallanex.sniffing.utils;

import android.content.Context;

/**
 * Lifecycle hooks the detail screen calls around a video lookup. The lookup reads the item's page
 * with a plain request (XHSHelper), so there is no web view to set up or tear down here.
 */
public class WebHelper {
    private static final WebHelper instance = new WebHelper();

    public static WebHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void Destroy() {
    }
}
