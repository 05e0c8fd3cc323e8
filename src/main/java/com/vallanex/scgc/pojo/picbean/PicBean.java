package com.vallanex.scgc.pojo.picbean;

import java.util.List;

/**
 * Reply of the Pixabay image API (pixabay.com/api/), read by Gson. Only the hits are used.
 */
public class PicBean {
    private List<Hits> hits;

    public List<Hits> getHits() {
        return hits;
    }
}
