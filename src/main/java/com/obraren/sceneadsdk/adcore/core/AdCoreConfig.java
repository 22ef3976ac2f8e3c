/*
 * Holds the host's Application and SceneAdParams in static fields and hands them to the rest of
 * the SDK. init must run first: until it does, the getters return null and isDebug returns false.
 * init stores both values, initializes MMKV, image loading and the ad sources, then asks the
 * plugin controller for plugins, passing a user type taken from device activation. The remaining
 * static helpers forward to the launch utilities, the support service and the running process
 * list.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.net.image.ImageLoaderHelper;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivation;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * SDK的入口：宿主在Application中调用init，之后各模块从这里读取应用和配置
 */
public class AdCoreConfig {

    private static final String TAG = "AdCoreConfig";

    private static Application application;

    private static SceneAdParams params;

    /**
     * 最近一次跳转带来的广告id
     */
    private static String advId;

    /**
     * 启动SDK：保存应用和配置，初始化MMKV、图片加载、广告源，并请求插件
     */
    public static void init(Application application, SceneAdParams params) {
        // Both fields are set before any other step, so code reached from the rest of init can
        // already read them through the static getters. params must not be null, because the log
        // line below calls its getters.
        AdCoreConfig.application = application;
        AdCoreConfig.params = params;
        LogUtils.logi(TAG, "init, prdid " + params.getPrdid() + ", channel " + params.getChannel());

        // MMKV has to be initialized before any MMKV storage is opened, so it is done early in
        // startup, ahead of the ad sources and the plugin request.
        MMKV.initialize(application);
        ImageLoaderHelper.initialize(application);
        SourceManager.buildInstance(params);

        // 0 自然用户，1 非自然用户
        int userType = DeviceActivation.getInstance().isNatureUser() ? 0 : 1;
        PluginController.getIns(application).startRequestPlugin(application, userType, null);
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * params is null before init, so this returns false instead of throwing.
     */
    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    /**
     * Each call replaces the previous id, so only the latest one is kept.
     */
    public static void updateAdvId(String advId) {
        AdCoreConfig.advId = advId;
        LogUtils.logd(TAG, "advId " + advId);
    }

    /**
     * 签到弹窗由support模块展示
     */
    public static void showQzxSignInDialog(QzxSignInDialogBean bean, DualIdParams params) {
        // The bean reaches the support service as a fastjson string, not as an object.
        ServiceLocator.getService(ISupportService.class).showSignInDialog(JSON.toJSONString(bean), params);
    }

    public static void launch(Context context, String launchParam) {
        LaunchUtils.launch(context, launchParam);
    }

    /**
     * 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // Reached when the ActivityManager is null, when its process list is null, or when no
        // entry has this pid. In those cases the framework's own name for the current process is
        // returned instead.
        return Application.getProcessName();
    }

    /**
     * These three getters each return null before init, or when the host left that value unset.
     */
    public static String getPrdid() {
        return params != null ? params.getPrdid() : null;
    }

    public static String getChannel() {
        return params != null ? params.getChannel() : null;
    }

    public static String getUserId() {
        return params != null ? params.getUserId() : null;
    }
}
