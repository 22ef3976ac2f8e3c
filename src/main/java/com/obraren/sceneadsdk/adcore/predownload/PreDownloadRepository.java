/*
 * Fetches the pre-download configuration from the server and hands it to a caller's callback. One
 * lazily created instance holds the request URL, and getPreloadConfig sends a GET through
 * NetRequest. onPreloadSuccess parses the JSON reply into a PreloadConfig, and onPreloadError
 * reduces a Volley error to its message; each passes its result on through NetCallbacks.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import core.strings.codec.StringDecoder;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.PreloadCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetCallbacks;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * <p>预下载广告位请求类</p>
 */
public class PreDownloadRepository {

    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PreDownloadRepository instance;

    /**
     * Built once, when the singleton is constructed, so a base host that changes later is not
     * picked up.
     */
    private String configUrl = NetSeverUtils.getBaseHost() + StringDecoder.decode("")
            + StringDecoder.decode("");

    private PreDownloadRepository() {}

    private static void onPreloadError(PreloadCallback callback, VolleyError error) {
        NetCallbacks.notifyFailure(callback, error.getMessage());
    }

    private static void onPreloadSuccess(PreloadCallback callback, JSONObject jsonObject) {
        LogUtils.logi(null, StringDecoder.decode("") + jsonObject.toString());
        PreloadConfig config = PreloadConfig.parseJson(jsonObject);
        LogUtils.logi(null, StringDecoder.decode("") + config);
        NetCallbacks.notifySuccess(callback, config);
    }

    public static PreDownloadRepository getInstance() {
        if (instance == null) {
            synchronized (PreDownloadRepository.class) {
                if (instance == null) {
                    instance = new PreDownloadRepository();
                }
            }
        }
        return instance;
    }

    /**
     * <p>获取预下载配置</p>
     *
     * @param callback 回调
     */
    public void getPreloadConfig(Context context, PreloadCallback<PreloadConfig> callback) {
        NetRequest.requestBuilder(context)
                .url(configUrl)
                .method(com.android.volley.Request.Method.GET)
                .success(jsonObject -> onPreloadSuccess(callback, jsonObject))
                .fail(error -> onPreloadError(callback, error))
                .build()
                .request();
    }

}
