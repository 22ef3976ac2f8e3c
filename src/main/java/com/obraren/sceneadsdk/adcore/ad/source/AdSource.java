/*
 * Base class for one ad platform. Subclasses name the platform and may initialize it and build
 * loaders. The defaults mark the source ready on init, ignore personalization, and return no
 * loader.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广告源：一个广告平台的SDK，初始化后为该平台的广告位创建加载器
 */
public abstract class AdSource {

    /**
     * 是否已初始化
     */
    protected boolean ready;

    /**
     * 广告平台标识
     */
    public abstract String getSourceType();

    /**
     * 初始化广告源
     */
    public void init(Context context, SceneAdParams params) {
        // A subclass that overrides init without calling super leaves ready false, as
        // FallbackAdSource does.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 用户反馈关闭个性化广告：各平台交给自己的SDK
     */
    public void personalEnable(boolean disable) {
    }

    /**
     * 为本平台的一个广告位创建加载器
     *
     * @return 加载器，本广告源不能加载时返回null
     */
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String posId) {
        // AdComponentLoaderFactory.createLoader passes this null straight back to its caller.
        return null;
    }
}
