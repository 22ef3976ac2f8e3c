/*
 * A loader that holds a config entry's slot when no real loader exists. It inherits everything
 * from AdLoader but reports that it cannot be cached.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 没有工厂能为配置项创建加载器时的占位加载器，不能加载，也不进缓存
 */
public class PlaceholderAdLoader extends AdLoader {

    public PlaceholderAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configBean, IAdListener adListener, AdWorkerParams adParam, String adSourceId) {
        super(context, adSource, configBean, adListener, adParam, adSourceId);
    }

    @Override
    public boolean isSupportCache() {
        // The base class answers true; this override is the only change from it.
        return false;
    }
}
