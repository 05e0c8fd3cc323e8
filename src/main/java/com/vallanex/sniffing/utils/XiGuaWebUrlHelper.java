package com.vallanex.sniffing.utils;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The request headers a media address wants: a desktop browser's user agent, and the site the
 * address belongs to as Referer (the xiaohongshu CDN serves its videos to the xiaohongshu pages).
 */
public class XiGuaWebUrlHelper {
    private static final String PC_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";
    private static final XiGuaWebUrlHelper instance = new XiGuaWebUrlHelper();

    public static XiGuaWebUrlHelper getInstance() {
        return instance;
    }

    /**
     * Nothing to prepare: the headers depend on the address alone.
     */
    public void init(Context context) {
    }

    public void Destroy() {
    }

    public Map<String, String> getHeadMap(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", PC_UA);
        String host = Uri.parse(url).getHost();
        if (host != null && (host.endsWith("xhscdn.com") || host.endsWith("xiaohongshu.com"))) {
            map.put("Referer", "https://www.xiaohongshu.com/");
        } else if (host != null && host.endsWith("pixabay.com")) {
            map.put("Referer", "https://pixabay.com/");
        }
        return map;
    }
}
