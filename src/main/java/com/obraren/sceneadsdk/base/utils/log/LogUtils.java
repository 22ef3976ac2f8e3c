/*
 * Logs through android.util.Log only while AdCoreConfig reports debug mode.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 日志工具，调试模式下才输出
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    /**
     * The flag is read on every call, so switching debug mode takes effect at once.
     */
    public static boolean isLogEnable() {
        return AdCoreConfig.isDebug();
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable()) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.v(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable t) {
        if (isLogEnable()) {
            // Passing the throwable makes Log print its stack trace after the message.
            Log.e(tagOf(tag), String.valueOf(t), t);
        }
    }

    private static String tagOf(String tag) {
        // A null or empty tag falls back to the SDK's default tag.
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }
}
