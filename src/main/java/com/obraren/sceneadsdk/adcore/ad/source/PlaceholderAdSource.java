package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 占位广告源：平台由插件提供、插件尚未加载时占住位置，不为它创建加载器
 */
public abstract class PlaceholderAdSource extends AdSource {
}
