package com.vallanex.scgc.pojo.picbean;

/**
 * One image of a Pixabay API reply. The field names are the API's keys.
 */
public class Hits {
    /** The image's page on pixabay.com. */
    private String pageURL;
    /** The image itself, up to 1280 px wide. */
    private String largeImageURL;
    /** Comma-separated tags, shown as the title. */
    private String tags;

    public String getPageURL() {
        return pageURL;
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    public String getTags() {
        return tags;
    }
}
