package com.vallanex.sniffing.utils;

/**
 * 下载模块配置（DownloadInit.appConfig 的类型，暂无配置项）
 */
public class AppConfig {
}
