package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 加载配置（CacheStore 原样保存和读出）
 */
public class LoaderConfigBean {
}
