/*
 * Carries an ad plan's download info. Because it is Serializable, it can travel as the intent
 * extra that ConfirmDownloadActivity reads, and serialization then also requires
 * CommonAdDownloadInfo to be serializable.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import java.io.Serializable;

/**
 * 广告计划
 */
public class AdPlanDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private CommonAdDownloadInfo commonAdDownloadInfo;

    public CommonAdDownloadInfo getCommonAdDownloadInfo() {
        return commonAdDownloadInfo;
    }

    public void setCommonAdDownloadInfo(CommonAdDownloadInfo commonAdDownloadInfo) {
        this.commonAdDownloadInfo = commonAdDownloadInfo;
    }
}
