/*
 * Stands in for a platform by its id only. init does nothing, so isReady stays false, and the
 * inherited createLoader returns null.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 找不到实现的广告平台的替身：不能初始化，也不创建加载器
 */
public class FallbackAdSource extends AdSource {

    private final String platId;

    public FallbackAdSource(String platId) {
        this.platId = platId;
    }

    @Override
    public String getSourceType() {
        return platId;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
    }
}
