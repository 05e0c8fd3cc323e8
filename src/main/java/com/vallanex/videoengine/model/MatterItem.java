package com.vallanex.videoengine.model;

import java.io.Serializable;

/**
 * One material in a list (video, picture, music, sound effect). It travels to the detail screen
 * as the "pojo" extra, hence Serializable.
 */
public class MatterItem implements Serializable {
    private int id;
    private String title;
    private String imgUrl;
    // the item's page: an explore page for the video engine, a Pixabay page otherwise
    private String itemUrl;
    // the source engine, "引擎1".."引擎5"
    private String type;
    // "视频", "图片", "插画", "向量", "动图", "配乐", "音效"
    private String typeName;
    private String remark;
    private String clarity;
    private String artist;
    // 1: itemUrl is an explore page, 2: itemUrl is the media address itself
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
