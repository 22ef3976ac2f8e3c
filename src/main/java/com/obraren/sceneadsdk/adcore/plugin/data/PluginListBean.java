/*
 * Plain record of one plugin entry: the download link, and the version that PluginUtils passes
 * back on success.
 */
package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 插件列表中的一个插件
 */
public class PluginListBean {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
