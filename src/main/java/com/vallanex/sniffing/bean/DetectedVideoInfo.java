package com.vallanex.sniffing.bean;

/**
 * A media address found on a page, waiting in VideoSniffer's queue to be checked.
 */
public class DetectedVideoInfo {
    private final String url;
    private final String sourcePageUrl;
    private final String sourcePageTitle;

    public DetectedVideoInfo(String url, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }
}
