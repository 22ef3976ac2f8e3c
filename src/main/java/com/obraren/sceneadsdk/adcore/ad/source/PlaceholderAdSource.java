package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 占位广告源：平台由插件提供、插件尚未加载时占住位置，不能初始化，也不创建加载器
 */
public class PlaceholderAdSource extends AdSource {

    private final String platId;

    public PlaceholderAdSource(String platId) {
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
