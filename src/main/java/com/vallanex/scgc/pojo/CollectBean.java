/*
 * A row that LitePal saves and queries through the inherited LitePalSupport methods, one row per
 * item, with each field mapped to a column.
 */
package com.vallanex.scgc.pojo;

import org.litepal.crud.LitePalSupport;

/**
 * A favourite (resource 1) or history (resource 2) row of a material item, stored by LitePal.
 */
public class CollectBean extends LitePalSupport {
    /**
     * No setter: LitePal assigns the id when the row is saved, and it stays 0 before that.
     */
    private long id;
    private String name;
    private String url;
    private String imgUrl;
    /**
     * LitePal reads fields directly, so videoUrl, timestamp and resource are stored even though
     * this class has no getters for them.
     */
    private String videoUrl;
    /**
     * The class fixes no unit, and a row saved without setTimestamp keeps 0.
     */
    private long timestamp;
    private String type;
    private String remark;
    private String typename;
    private int resource;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
