/*
 * Builds and sends the plugin-list request through the BaseNetTask builder, with the user type in
 * a JSON body; replies and errors go straight to the caller's Volley listeners.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import common.guard.strings.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 插件列表请求
 * 负责构建请求插件配置的网络请求
 *
 */
public class PluginListRequest extends BaseNetTask {

    private final String TAG = PluginListRequest.class.getSimpleName();

    PluginListRequest(Context context) {
        super(context);
    }

    /**
     * Gives the controller the context this task was built with, which it uses to locate the
     * plugin directory.
     */
    public Context getContext() {
        return context;
    }

    void requestPluginList(int userType, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), userType);
            // Method 1 is Volley's POST.
            requestBuilder().url(url).json(params).success(successListener).fail(errorListener).method(1).build().request();
        } catch (Exception e) {
            // Any exception while building the body or request is only logged, so neither listener
            // is called.
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + e.getLocalizedMessage());
        }
    }



    @Override
    protected String getPath() {
        return StringDecoder.decode("");
    }


}
