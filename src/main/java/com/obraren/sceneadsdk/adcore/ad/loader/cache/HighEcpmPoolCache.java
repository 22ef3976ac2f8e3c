/*
 * Cache pool that, when filled from another cache, splits entries by eCPM: those at or above the
 * configured threshold go to the shared pool, keyed by their position type, and the rest are
 * stored here under the given key. Its other operations hand off to the AdPoolCache helpers, and
 * addLoaderEntry removes the loader rather than adding it.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

import text.codec.util.StringCodec;

public final class HighEcpmPoolCache extends AdPoolCache implements MutableAdCache {

    public HighEcpmPoolCache() {
        logTag += StringCodec.decode("");
    }

    public HighEcpmPoolCache(String logTag) {
        super(logTag);
    }

    /**
     * 高于ECPM阈值的广告会被放入共享广告池，其余的放入本池
     */
    @Override
    public void copyEntriesFrom(String key, BaseAdCache baseCache) {
        Set<CacheEntry> notHighEcpmLoaders = baseCache.getCacheEntries(key);

        if (notHighEcpmLoaders != null && !notHighEcpmLoaders.isEmpty()) {
            if (AdConfigManager.isHighEcpmPoolEnabled()) {
                Double highEcpmThreshold = AdConfigManager.getHighEcpmThreshold();

                if (highEcpmThreshold != null) {
                    final double threshold = highEcpmThreshold;
                    LogUtils.logd(logTag, StringCodec.decode("") + threshold);

                    Set<CacheEntry> highEcpmLoaders = new HashSet<>();
                    for (CacheEntry entry : notHighEcpmLoaders) {
                        AdLoader loader = entry.loader;
                        int positionType = loader.getPositionType();

                        // Example: with a threshold of 10.0, an entry with eCPM 12.5 goes to the
                        // shared pool, while one with 8.0 stays in the set and is added here.
                        if (loader.getEcpm() >= threshold) {
                            LogUtils.logd(logTag, loader.getPositionId() + StringCodec.decode("") + loader.getEcpm() + StringCodec.decode("") + threshold);
                            AdPoolCache.getSharePool().addLoader(String.valueOf(positionType), entry.loader);
                            highEcpmLoaders.add(entry);
                        }
                    }

                    // Matched entries are removed only after the loop, so the set is not changed
                    // while it is being iterated.
                    if (!highEcpmLoaders.isEmpty()) {
                        for (CacheEntry entry : highEcpmLoaders) {
                            notHighEcpmLoaders.remove(entry);
                        }
                    }
                } else {
                    LogUtils.logd(logTag, StringCodec.decode(""));
                }
            } else {
                LogUtils.logd(logTag, StringCodec.decode(""));
            }

            // Reached whenever entries exist; if the high-eCPM pool is disabled or no threshold is
            // set, the whole set lands here, and addLoaders clears the set it is given once it has
            // been copied.
            addLoaders(key, notHighEcpmLoaders);
        } else {
            LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode(""));
        }
    }

    @Override
    public void addLoaderEntry(String key, AdLoader loader) {
        // Delegates to removeLoader, so the loader is taken out of this pool.
        removeLoader(key, loader);
    }

    @Override
    public AdLoader takeLoader(String key) {
        // Passes isPeek as true, so the cache quote count is not raised; expired or already-shown
        // head entries are still discarded.
        return obtainLoader(key, true);
    }

    @Override
    public Set<CacheEntry> getCacheEntries(String key) {
        return getLoaders(key);
    }

    @Override
    public void replaceLoader(String key, AdLoader loader) {
        // putLoader2 ignores loaders that cannot be cached or were already shown, then stores
        // loader.toCache() and renumbers the impression order.
        putLoader2(key, loader);
    }

    @Override
    public void addLoader(String key, AdLoader loader) {
        replaceLoader(key, loader);
    }

    @Override
    public AdLoader pollLoader(String key) {
        return pollLoader2(key);
    }

    @Override
    public AdLoader findLoader(String key, String lastUsePosId) {
        return findBySession(key, lastUsePosId);
    }
}
