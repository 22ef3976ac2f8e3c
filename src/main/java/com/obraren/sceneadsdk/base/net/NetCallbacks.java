/*
 * Null-safe relays that pass a result or a failure message to a PreloadCallback, doing nothing
 * when the callback is null.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 把请求结果交给回调
 */
public class NetCallbacks {

    public static <T> void notifySuccess(PreloadCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyFailure(PreloadCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
