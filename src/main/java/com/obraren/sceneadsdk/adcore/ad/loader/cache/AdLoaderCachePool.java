/*
 * Maps the AdCachePool and BaseAdCache calls onto AdPoolCache storage. Each id gets the a_2.a
 * prefix before delegating, so these entries sit under different keys from unprefixed callers.
 * Loaders added through storeHighEcpmLoader or addLoader are first flagged with
 * setHighEcpmPoolCache, which makes CacheEntry rank them against each other by eCPM.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * Cache pool whose keys carry their own prefix; loaders stored through
 * {@link #storeHighEcpmLoader(String, AdLoader)} are flagged as high-eCPM pool entries.
 */
public final class AdLoaderCachePool extends AdPoolCache implements AdCachePool {
    /**
     * Only this constructor appends to logTag; the tagged constructor keeps the given tag
     * unchanged.
     */
    public AdLoaderCachePool() {
        super();
        logTag += a_2.a("");
    }

    @Override
    public AdLoader findLoader(String showStrategyId, String sourceStrategyId) {
        return findBySession(a_2.a("") + showStrategyId, sourceStrategyId);
    }

    @Override
    public boolean contains(String positionId) {
        return hasLoader(a_2.a("") + positionId);
    }

    @Override
    public void storeLoader(String positionId, AdLoader loader) {
        putLoader2(a_2.a("") + positionId, loader);
    }

    @Override
    public AdLoader fetchLoader(String positionId) {
        return pollLoader2(a_2.a("") + positionId);
    }

    @Override
    public AdLoader removeLoader(String positionId) {
        return obtainLoader(a_2.a("") + positionId, true);
    }

    @Override
    public Set<CacheEntry> getCacheEntries(String showStrategyId) {
        return getLoaders(a_2.a("") + showStrategyId);
    }

    @Override
    public void copyEntriesFrom(String newPositionId, BaseAdCache sourceCache) {
        // The source cache is read with the unprefixed id, and its entries are stored here under
        // the prefixed id.
        addLoaders(a_2.a("") + newPositionId, sourceCache.getCacheEntries(newPositionId));
    }

    @Override
    public void addLoader(String newPositionId, AdLoader loader) {
        // Routes through storeHighEcpmLoader, so every loader added via the base interface is
        // flagged as a high-eCPM entry.
        storeHighEcpmLoader(newPositionId, loader);
    }

    @Override
    public void storeHighEcpmLoader(String positionId, AdLoader loader) {
        loader.setHighEcpmPoolCache();
        putLoader2(a_2.a("") + positionId, loader);
    }

    public AdLoaderCachePool(String tag) {
        super(tag);
    }
}
