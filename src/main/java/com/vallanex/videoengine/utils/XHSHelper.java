package com.vallanex.videoengine.utils;

import android.content.Context;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the video addresses of a xiaohongshu explore page: the page's video element lists its
 * sources, the main address first and the backup addresses after it.
 */
public class XHSHelper {
    public static final String EXPLORE = "https://www.xiaohongshu.com/explore/";
    private static final XHSHelper instance = new XHSHelper();
    // each address read from a page -> all the addresses of that page
    private final Map<String, List<String>> pageAddresses = new ConcurrentHashMap<>();

    public static XHSHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        pageAddresses.clear();
    }

    public void Destroy() {
        pageAddresses.clear();
    }

    /**
     * For an explore page: its video addresses, main one first (fetched, so not on the main thread).
     * For an address read from a page before: that page's other addresses, to retry with.
     * Empty when there are none; the list is the caller's to change.
     */
    public List<String> getXhsUrl(String url) {
        List<String> urls = new ArrayList<>();
        if (url == null || !url.startsWith(EXPLORE)) {
            List<String> known = pageAddresses.get(url == null ? "" : url);
            if (known != null) {
                urls.addAll(known);
                urls.remove(url);
            }
            return urls;
        }
        try {
            String html = x.http().getSync(new RequestParams(url), String.class);
            for (Element source : Jsoup.parse(html).select("video source")) {
                urls.add(source.attr("src"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        List<String> page = Collections.unmodifiableList(new ArrayList<>(urls));
        for (String u : page) {
            pageAddresses.put(u, page);
        }
        return urls;
    }
}
