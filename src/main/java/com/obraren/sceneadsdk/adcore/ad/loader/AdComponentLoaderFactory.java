/*
 * Finds an ad platform's AdSource among the providers registered for java.util.ServiceLoader, then
 * asks it for a loader for one config entry. Lookup is by platform id, ignoring case, and gives
 * null when nothing matches.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ServiceLoader;

/**
 * 广告组件：各广告平台的广告源在 META-INF/services 中登记，按平台标识找到
 */
public class AdComponentLoaderFactory {

    /**
     * 创建平台标识对应的广告源
     *
     * @return 新的广告源，没有登记该平台的组件时返回null
     */
    public static AdSource tryCreateAdSource(String platId) {
        if (platId == null) {
            return null;
        }
        // Each call starts a fresh ServiceLoader scan and creates new provider instances, so every
        // lookup builds a new AdSource instead of reusing one. The first match in registration
        // order wins.
        for (AdSource source : ServiceLoader.load(AdSource.class, AdSource.class.getClassLoader())) {
            if (platId.equalsIgnoreCase(source.getSourceType())) {
                return source;
            }
        }
        return null;
    }

    /**
     * 由配置项的平台对应的组件创建加载器
     *
     * @return 加载器，没有该平台的组件时返回null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String posId) {
        AdSource component = tryCreateAdSource(item.getAdPlatform());
        if (component == null) {
            return null;
        }
        // The component's createLoader can itself return null, as the AdSource default does, so a
        // null result covers both this case and an unknown platform.
        return component.createLoader(context, item, listener, params, posId);
    }
}
