/*
 * Reads and writes string settings in the private SharedPreferences file "initData", using the
 * application from Utils.getApp(). It also builds the download and key directory paths under the
 * app's external files directory.
 */
package com.vallanex.sniffing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 本地配置（SharedPreferences "initData"）及下载目录
 */
public class SPUtils {

    private static SharedPreferences getSp() {
        return Utils.getApp().getSharedPreferences("initData", Context.MODE_PRIVATE);
    }

    public static String getData(String key) {
        return getData(key, "");
    }

    /**
     * def is returned only when the key is absent; a stored empty string is returned as it is.
     */
    public static String getData(String key, String def) {
        return getSp().getString(key, def);
    }

    public static void putData(String key, String value) {
        // apply() writes to disk in the background, but a later read in the same process already
        // sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 空字符串视为没有数据
     */
    public static boolean isHasData(String key) {
        return !TextUtils.isEmpty(getData(key));
    }

    /**
     * 审核状态，服务端下发 "1" 为审核中
     */
    public static boolean isAudit() {
        // Any other value, including a missing key, means not under audit.
        return "1".equals(getData("audit_state"));
    }

    /**
     * 渠道
     */
    public static String getChannel() {
        // This is a constant and does not depend on any stored setting.
        return "official";
    }

    /**
     * 下载保存目录
     */
    public static String getSavePath() {
        return new File(Utils.getApp().getExternalFilesDir(null), "download").getPath();
    }

    /**
     * m3u8 密钥保存目录
     */
    public static String getKeySavePath() {
        // This directory sits next to the download directory under the same external files root.
        return new File(Utils.getApp().getExternalFilesDir(null), "key").getPath();
    }
}
