/*
 * Callback that receives a success flag together with a result string.
 */
package com.obraren.sceneadsdk.support.functions.config;

public interface ConfigCallback {

    void onResult(boolean success, String result);
}
