package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * BaseAdDataCache
 *
 */
public interface BaseAdCache {

    /**
     * Searches for a loader in the cache
     *
     * @param newPositionId cache key
     * @param sdID         source strategy id
     */
    AdLoader findLoader(String newPositionId, String sdID);

    /**
     * Get all the cached entries in the cache item
     *
     * @param showStrategyId cache key
     * @return all cache items
     */
    Set<CacheEntry> getCacheEntries(String showStrategyId);

    /**
     * Copy the cache
     *
     * @param showStrategyId cache key
     * @param sourceCache       the cache to copy the entries from
     */
    void copyEntriesFrom(String showStrategyId, BaseAdCache sourceCache);

    /**
     * Cache loader
     */
    void addLoader(String newPositionId, AdLoader loader);
}
