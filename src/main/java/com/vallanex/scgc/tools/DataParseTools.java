/*
 * One static Gson instance that callers share instead of building their own.
 */
package com.vallanex.scgc.tools;

import com.google.gson.Gson;

/**
 * 全局共用的Gson
 */
public class DataParseTools {
    public static Gson gson = new Gson();
}
