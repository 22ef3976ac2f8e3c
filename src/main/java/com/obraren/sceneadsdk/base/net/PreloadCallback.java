/*
 * Receives a preload result: the data on success, or a failure message.
 */
package com.obraren.sceneadsdk.base.net;

public interface PreloadCallback<T> {

    void onSuccess(T data);

    void onFail(String error);
}
