package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import text.codec.util.StringCodec;

public final class SharePoolCache extends AdPoolCache implements AdLoaderCacheManager {

    public SharePoolCache() {
        logTag += StringCodec.decode("");
    }

    public void putSharedLoader(String requestPosId, AdLoader loader) {
        //Mark the AdLoader as cached in the share cache pool.
        loader.setAdCodeSharePoolCache();
        putLoader2(StringCodec.decode("") + requestPosId, loader);
    }

    @Override
    public AdLoader getLoader(String positionId) {
        return pollLoader2(StringCodec.decode("") + positionId);
    }

    /**
     * Get the AdLoader by position id.
     * If it's expired, will remove from pool and try to get next until there isn't exist.
     * But it won't remove the AdLoader from pool if it's not expired.
     */
    @Override
    public AdLoader peekLoader(String positionId) {
        return obtainLoader(StringCodec.decode("") + positionId, true);
    }

    @Override
    public boolean containsLoader(String positionId) {
        return hasLoader(StringCodec.decode("") + positionId);
    }

    /**
     * Remove specified target AdLoader from pool.
     */
    @Override
    public void putLoader(String positionId, AdLoader loader) {
        String key = StringCodec.decode("") + positionId;
        removeLoader(key, loader);
    }

    @Override
    public Set<CacheEntry> getCacheEntries(String positionId) {
        return getLoaders(StringCodec.decode("") + positionId);
    }

    /**
     * Judge whether there is AdLoader for target normal cache key among AdLoaders
     * cached for specified position id.
     */
    @Override
    public boolean isLoaderFor(String normalCacheKey, String reqPosId) {
        if (reqPosId == null) {
            return false;
        }

        String key = StringCodec.decode("") + reqPosId;

        if (!loaderPool.containsKey(key)) {
            return false;
        }

        ConcurrentSkipListSet<CacheEntry> loaders = loaderPool.get(key);
        removeInvalid(loaders);

        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loaders.toString());
        }

        for (CacheEntry entry : loaders) {
            AdLoader loader = entry.loader;

            AdWorker requestWorker = loader.getTargetWorker();
            if (requestWorker != null) {
                if (requestWorker.getNormalCacheKey().equals(normalCacheKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void copyEntriesFrom(String normalCacheKey, BaseAdCache baseCache) {
        addLoaders(StringCodec.decode("") + normalCacheKey, baseCache.getCacheEntries(normalCacheKey));
    }

    @Override
    public void addLoader(String positionId, AdLoader loader) {
        putSharedLoader(positionId, loader);
    }

    @Override
    public AdLoader findLoader(String positionId, String lastUsePosId) {
        return findBySession(StringCodec.decode("") + positionId, lastUsePosId);
    }
}
