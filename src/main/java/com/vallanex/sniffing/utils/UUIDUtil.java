/*
 * Returns a random UUID string with its 4 dashes removed, leaving 36 minus 4 = 32 hex chars.
 */
package com.vallanex.sniffing.utils;

import java.util.UUID;

public class UUIDUtil {
    /**
     * 32 位随机 id，不含 "-"
     */
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
