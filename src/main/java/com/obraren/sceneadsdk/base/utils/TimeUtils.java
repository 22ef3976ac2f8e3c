/*
 * Current wall-clock time in milliseconds, used as the statistics upload time.
 */
package com.obraren.sceneadsdk.base.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }
}
