package com.vallanex.scgc.pojo;

/**
 * The signed-in user from user/wechatlogin, kept as JSON in SP "isLogin": {id, name, handImg}.
 */
public class UserInfoBean {
    private int id;
    private String name;
    private String handImg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHandImg() {
        return handImg;
    }
}
