/*
 * Sits between the ad core and platform sources: it refuses fallback and placeholder sources and
 * otherwise lets the source build its own loader, passing every argument through unchanged.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 由已初始化的平台广告源创建加载器
 */
public class PlatformAdLoaderFactory {

    /**
     * @return 加载器；广告源是替身或占位，或不能为该配置项加载时返回null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String posId) {
        // Null, FallbackAdSource and PlaceholderAdSource all yield null before any call on the
        // source, so callers must treat null as "skip this source".
        if (source == null || source instanceof FallbackAdSource || source instanceof PlaceholderAdSource) {
            return null;
        }
        return source.createLoader(context, item, listener, params, posId);
    }
}
