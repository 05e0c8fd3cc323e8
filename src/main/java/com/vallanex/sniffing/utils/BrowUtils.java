/*
 * Decides only by URL scheme whether the browser should block a navigation.
 */
package com.vallanex.sniffing.utils;

import android.net.Uri;

/**
 * 浏览器跳转过滤
 */
public class BrowUtils {

    /**
     * 只放行 http(s) 页面，其余（打开app的scheme等）拦截
     */
    public static boolean isInterceptUrl(String url) {
        // The comparison ignores case, so "HTTPS" passes. An address with no scheme gives null and
        // is blocked.
        String scheme = Uri.parse(url).getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
