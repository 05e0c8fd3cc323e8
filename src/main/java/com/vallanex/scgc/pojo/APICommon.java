/*
 * Holds the endpoint URLs the client calls on one server, each built by appending a route to a
 * shared base address and web-app path.
 */
package com.vallanex.scgc.pojo;

public class APICommon {
    public static final String SERVER_PATH = "https://203.0.113.10:8080/";
    public static final String WEB_APP_PATH = "scgcserver/";
    /**
     * Every URL below is built from ROOT, so changing SERVER_PATH or WEB_APP_PATH moves all
     * endpoints together; both parts end in a slash, so ROOT does too.
     */
    public static final String ROOT = SERVER_PATH + WEB_APP_PATH;
    public static final String QUERY_URL = ROOT + "pixabay/getData";
    public static final String QUERY_PIC_URL = ROOT + "pixabay/getPicData";
    public static final String CONFIG_QUERY = ROOT + "/config/query";
    public static final String WECHAT_PAY = ROOT + "wechat/apppay";
    public static final String GET_ALI_PAY = ROOT + "alipay/placeOreder";
    public static final String FEED_BACK = ROOT + "feedback/commit";
    public static final String QUERY_MATTER = ROOT + "/matter/query";
    public static final String GET_VIP_TYPE = ROOT + "viptype/query";
    public static final String GET_VIP_INFO = ROOT + "vip/getvipinfo";
}
