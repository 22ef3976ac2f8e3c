package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * AdCacheManagerFace
 */
public interface AdCachePool extends BaseAdCache {


    String poolKeyPrefix = a_2.a("");

    /**
     * Check whether the cache exists
     *
     * @param showStrategyId key
     */
    boolean contains(String showStrategyId);

    void storeLoader(String showStrategyId, AdLoader loader);

    /**
     * 获取缓存
     *
     * @param showStrategyId 缓存键
     * @return 缓存条目
     */
    AdLoader fetchLoader(String showStrategyId);

    /**
     * Gets a cached loader
     *
     * @param showStrategyId cache key
     * @return cache item
     */
    AdLoader removeLoader(String showStrategyId);

    /**
     * Cache a loader as a high eCPM pool entry
     */
    void storeHighEcpmLoader(String showStrategyId, AdLoader loader);
}
