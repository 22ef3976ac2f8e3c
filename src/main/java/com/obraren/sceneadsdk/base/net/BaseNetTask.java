/*
 * Subclasses supply a service path, buildUrl joins the commerce host, that path and an endpoint
 * path through NetSeverUtils.getUrl, and requestBuilder starts a NetRequest on the context stored
 * at construction.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 服务端接口的基类：子类给出服务路径，地址由服务端主机、服务路径和接口路径拼成
 */
public abstract class BaseNetTask {

    protected Context context;

    public BaseNetTask(Context context) {
        this.context = context;
    }

    /**
     * 服务路径
     */
    protected abstract String getPath();

    protected String buildUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getPath(), path);
    }

    protected NetRequest.Builder requestBuilder() {
        return NetRequest.requestBuilder(context);
    }
}
