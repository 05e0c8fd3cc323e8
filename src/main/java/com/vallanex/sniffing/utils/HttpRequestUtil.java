/*
 * Checks an address with a HEAD request that carries the headers from
 * XiGuaWebUrlHelper.getHeadMap. It returns all response headers keyed by lower-case name, wrapped
 * in HeaderResult.
 */
package com.vallanex.sniffing.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpRequestUtil {

    /**
     * Sends a HEAD request for url (with the headers that address wants) and returns the response
     * headers, names in lower case ("content-length"). Throws when the address does not answer 2xx.
     */
    public static HeaderResult getPixabayHeader(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // getHeadMap always adds a desktop browser User-Agent, and adds a Referer only for
            // some host suffixes.
            for (Map.Entry<String, String> e : XiGuaWebUrlHelper.getInstance().getHeadMap(url).entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = conn.getResponseCode();
            // Any code from 200 to 299 passes, so 204 passes while 301 and 404 throw.
            if (code / 100 != 2) {
                throw new IOException("HEAD " + url + " answered " + code);
            }
            Map<String, List<String>> headerMap = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, and that entry is
                // skipped.
                if (e.getKey() != null) {
                    // If two header names differ only by case, the one iterated last replaces the
                    // other.
                    headerMap.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
                }
            }
            return new HeaderResult(headerMap);
        } finally {
            // The finally block disconnects on both the success and the throw path.
            conn.disconnect();
        }
    }

    /**
     * HeaderResult stores the map it is given and returns that same instance from getHeaderMap().
     */
    public static class HeaderResult {
        private final Map<String, List<String>> headerMap;

        HeaderResult(Map<String, List<String>> headerMap) {
            this.headerMap = headerMap;
        }

        public Map<String, List<String>> getHeaderMap() {
            return headerMap;
        }
    }
}
