package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * MutableAdCacheManagerFace
 */
public interface MutableAdCache extends BaseAdCache {

    /**
     * Add a cache entry
     *
     * @param showStrategyId cache key
     * @param entry       cache item
     */
    void addLoaderEntry(String showStrategyId, AdLoader entry);

    /**
     * substitute loader
     */
    void replaceLoader(String showStrategyId, AdLoader entry);

    /**
     * Get the next cached loader
     *
     * @param showStrategyId cache key
     * @return cache item
     */
    AdLoader takeLoader(String showStrategyId);

    /**
     * Get the next cached loader
     *
     * @param showStrategyId cache key
     * @return cache item
     */
    AdLoader pollLoader(String showStrategyId);

}
