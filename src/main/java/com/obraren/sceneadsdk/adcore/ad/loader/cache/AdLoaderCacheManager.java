package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * AdCacheManagerFace
 */
public interface AdLoaderCacheManager extends BaseAdCache {


    /**
     * cache key prefix
     */
    String keyPrefix = a_2.a("");

    /**
     * 获取缓存
     *
     * @param showStrategyId 缓存键
     * @return 缓存条目
     */
    AdLoader getLoader(String showStrategyId);

    /**
     * Gets a cached loader
     *
     * @param showStrategyId key
     * @return cache item
     */
    AdLoader peekLoader(String showStrategyId);

    /**
     * Check whether the cache exists
     *
     * @param showStrategyId key
     */
    boolean containsLoader(String showStrategyId);

    /**
     * Cache data
     *
     * @param newPositionId cache key
     * @param loader     the value of the cache
     */
    void putLoader(String newPositionId, AdLoader loader);

    /**
     * Is AD Loader for the given key and source strategy
     *
     * @param newPositionId     cache key
     * @param sourceStrategyId  source strategy id
     */
    boolean isLoaderFor(String newPositionId, String sourceStrategyId);
}
