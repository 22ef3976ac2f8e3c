/*
 * Lazily created process singleton that forwards ad-plan downloads and their events to
 * ZhikeDownloadManager. startDownload records the plan under its package name before starting the
 * download, so the record is in place first.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * 广告计划的下载：交给知客下载管理执行下载、通知和上报
 */
public class MustangDownloadManager {

    private static volatile MustangDownloadManager instance;

    private final Context context;

    private MustangDownloadManager(Context context) {
        // Only the application context is kept, so passing an Activity does not keep it alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field; the context passed on later calls is ignored.
     */
    public static MustangDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MustangDownloadManager.class) {
                if (instance == null) {
                    instance = new MustangDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报下载相关事件
     * @param event       事件
     * @param packageName 应用包名
     */
    public void reportEvent(String event, String packageName) {
        ZhikeDownloadManager.getInstance(context).downloadStatistics(event, packageName);
    }

    /**
     * 开始下载广告计划中的应用
     */
    public void startDownload(AdPlanDto adPlanDto) {
        CommonAdDownloadInfo info = adPlanDto.getCommonAdDownloadInfo();
        // Plans without download info are ignored without any report.
        if (info == null) {
            return;
        }
        ZhikeDownloadManager downloadManager = ZhikeDownloadManager.getInstance(context);
        downloadManager.recordDownloadInfo(info.getPackageName(), adPlanDto);
        downloadManager.download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
    }
}
