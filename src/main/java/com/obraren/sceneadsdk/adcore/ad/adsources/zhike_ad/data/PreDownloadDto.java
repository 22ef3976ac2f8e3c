/*
 * Plain holder for one pre-download entry: identifiers and a type, plus the package name and
 * download URL, which are the only fields with setters.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/**
 * 预下载的应用
 */
public class PreDownloadDto {

    private int id;
    private String resourceId;
    private int typeId;
    private String mPackageName;
    private String mUrl;

    public int getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getMPackageName() {
        return mPackageName;
    }

    public void setMPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getMUrl() {
        return mUrl;
    }

    public void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
