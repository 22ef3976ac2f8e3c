/*
 * Eagerly created singleton that gives callers one access point to the per-platform id configs,
 * reading them from CacheStore on every call instead of holding a copy.
 */
package com.obraren.sceneadsdk.adconfig;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

/**
 * 服务端下发的广告平台id配置，读 CacheStore 中保存的
 */
public class AdSourceConfigCache {

    private static final AdSourceConfigCache instance = new AdSourceConfigCache();

    public static AdSourceConfigCache getInstance() {
        return instance;
    }

    /**
     * @return key 大写的平台标识，value 该平台的id配置
     */
    public Map<String, AdSourceIDConfig> getConfigs() {
        return CacheStore.loadSourceIdConfigs();
    }
}
