/*
 * Holds the request URLs as string constants, each built by appending an endpoint path to one of
 * two roots. ROOT serves the queries, login, payment, VIP and feedback calls. ROOT_VIDEO serves
 * the report call.
 */
package com.vallanex.sniffing.bean;

public class APICommon {
    public final static String SERVER_PATH = "https://203.0.113.10:8080/";
    public final static String WEB_APP_PATH = "scgcserver/";
    /**
     * SERVER_PATH and WEB_APP_PATH each end with a slash, so ROOT also ends with one and each
     * endpoint string is joined to it as written.
     */
    public final static String ROOT = SERVER_PATH + WEB_APP_PATH;
    public final static String QUERY_URL = ROOT + "pixabay/getData";
    public final static String QUERY_PIC_URL = ROOT + "pixabay/getPicData";
    public final static String QUERY_MATTER = ROOT + "/matter/query";
    public final static String CONFIG_QUERY = ROOT + "/config/query";
    public final static String GET_VIP_TYPE = ROOT + "viptype/query";
    public final static String WECHATLOGIN = ROOT + "user/wechatlogin";
    public final static String WECHAT_PAY = ROOT + "wechat/apppay";
    public final static String GET_ALI_PAY = ROOT + "alipay/placeOreder";
    public final static String GET_VIP_INFO = ROOT + "vip/getvipinfo";
    public final static String FEED_BACK = ROOT + "feedback/commit";
    public final static String QUERY_XIAOHONGSHU = ROOT + "redbook/getlist";

    /**
     * QUERY_NEW_API is spelled out in full rather than derived from ROOT_VIDEO, although its text
     * begins with the same server and path.
     */
    public final static String QUERY_NEW_API = "http://203.0.113.20:8080/videoserver/redbook/getNewList";
    public final static String SERVER_PATH_VIDEO = "http://203.0.113.20:8080/";
    public final static String WEB_APP_PATH_VIDEO = "videoserver/";
    public final static String ROOT_VIDEO = SERVER_PATH_VIDEO + WEB_APP_PATH_VIDEO;
    public final static String REPORT_MATTER = ROOT_VIDEO + "feedback/report";
}
