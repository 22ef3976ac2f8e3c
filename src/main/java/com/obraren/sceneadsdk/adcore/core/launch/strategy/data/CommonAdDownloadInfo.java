/*
 * Serializable record describing an ad's app download: the package, display name and link, plus
 * two flags, one for going to the app market and one for confirming with a download notification.
 * It holds no logic. Both flags default to false and the strings to null.
 */
package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

/**
 * 广告下载信息
 */
public class CommonAdDownloadInfo implements Serializable {

    /**
     * Fixed so that objects serialized before a compatible change to this class still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String appName;
    private String downloadUrl;
    /**
     * 是否跳转应用市场
     */
    private boolean jumpMarket;
    /**
     * 是否需要确认并显示下载通知
     */
    private boolean needNotify;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isJumpMarket() {
        return jumpMarket;
    }

    public void setJumpMarket(boolean jumpMarket) {
        this.jumpMarket = jumpMarket;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
}
