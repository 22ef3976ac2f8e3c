package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import text.codec.util.StringCodec;

/**
 * 拆分为几个池子的Cache
 * <p>
 * key: position id or normal cache key
 * value: Set<CacheEntry>
 */
public abstract class AdPoolCache {

    /**
     * Holder of the global pools, created on first use.
     */
    private static class PoolHolder {
        private static final AdCachePool defaultPool = new AdLoaderCachePool();

        private static final MutableAdCache highEcpmPool = new HighEcpmPoolCache();

        private static final AdLoaderCacheManager sharePool = new SharePoolCache();
    }

    /**
     * Tag for log.
     */
    protected String logTag = StringCodec.decode("");

    /**
     * The real place to store ad caches.
     * <p>
     * key: placement id; value: loaders.
     */
    protected final Map<String, ConcurrentSkipListSet<CacheEntry>> loaderPool = new ConcurrentHashMap<>();

    /**
     * Creates new high ECPM cache pool.
     *
     * @param clientPosId suffix for the log tag.
     * @return new high ECPM cache pool.
     */
    public static MutableAdCache newHighEcpmPool(String clientPosId) {
        return new HighEcpmPoolCache(clientPosId);
    }

    /**
     * Creates new default cache pool.
     *
     * @param normalCacheKey suffix for the log tag.
     * @return new default cache pool.
     */
    public static AdCachePool newDefaultPool(String normalCacheKey) {
        return new AdLoaderCachePool(StringCodec.decode("") + normalCacheKey);
    }

    public static AdLoaderCacheManager getSharePool() {
        return PoolHolder.sharePool;
    }

    /**
     * Gets global/singleton high ECPM cache pool.
     *
     * @return global/singleton high ECPM cache pool.
     */
    public static MutableAdCache getHighEcpmPool() {
        return PoolHolder.highEcpmPool;
    }

    /**
     * Gets global/singleton default cache pool.
     *
     * @return global/singleton default cache pool.
     */
    public static AdCachePool getDefaultPool() {
        return PoolHolder.defaultPool;
    }

    /**
     * Removes the entry holding the same loader instance by rebuilding the set of the placement.
     *
     * @param positionId  placement id
     * @param loaders     current loaders of the placement.
     * @param removeEntry entry to remove.
     */
    private synchronized void removeEntry(String positionId, ConcurrentSkipListSet<CacheEntry> loaders, CacheEntry removeEntry) {
        if (removeEntry == null) {
            return;
        }

        LogUtils.logw(logTag, StringCodec.decode("") + removeEntry.loader.getPositionId());

        List<CacheEntry> list = new ArrayList<>(loaders);
        CacheEntry removed = null;
        for (CacheEntry e : list) {
            if (e.loader == removeEntry.loader) {
                removed = e;
                break;
            }
        }
        if (removed != null) {
            list.remove(removed);
        }
        loaderPool.put(positionId, new ConcurrentSkipListSet<>(list));
    }

    /**
     * Sets ascending impression order for given loaders.
     *
     * @param loaders     loaders that need impression order.
     * @param impression0 start order.
     */
    private void assignImpressionOrder(ConcurrentSkipListSet<CacheEntry> loaders, int impression0) {
        if (loaders == null) {
            return;
        }

        int order = impression0;
        for (CacheEntry entry : loaders) {
            entry.loader.setImpressionOrder(order++);
        }
    }

    protected AdPoolCache() {
    }

    /**
     * Creates new cache pool.
     *
     * @param logTag suffix for the log tag.
     */
    protected AdPoolCache(String logTag) {
        this.logTag += StringCodec.decode("") + logTag;
    }

    /**
     * Removes ad loader from cache pool.
     *
     * @param placementId placement id
     * @param loader      the ad loader to remove.
     */
    protected void removeLoader(String placementId, AdLoader loader) {
        if (placementId == null) {
            return;
        }

        if (loaderPool.containsKey(placementId)) {
            ConcurrentSkipListSet<CacheEntry> loaders = loaderPool.get(placementId);

            if (!loaders.isEmpty()) {
                CacheEntry entry = CacheEntry.create(loader);
                if (loaders.remove(entry)) {
                    LogUtils.logi(logTag, StringCodec.decode("") + placementId + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringCodec.decode(""));
                } else {
                    //Fall back to matching by loader instance.
                    removeEntry(placementId, loaders, entry);
                }
                if (AdCoreConfig.isDebug()) {
                    LogUtils.logi(logTag, StringCodec.decode("") + placementId + StringCodec.decode("") + loaders.toString());
                }

            }
        }

    }

    /**
     * Get entries for normal cache key or placement id.
     * Does not remove expired elements.
     *
     * @param placementId placement id.
     * @return Set<CacheEntry>
     */
    protected Set<CacheEntry> getLoaders(String placementId) {
        if (placementId == null) {
            return null;
        }

        if (!loaderPool.containsKey(placementId)) {
            return null;
        }

        //Took specified position id cache key's AdLoader list.
        return loaderPool.get(placementId);
    }

    /**
     * Poll the AdLoader by position id.
     * If it's expired, will remove from pool and try to get next until there isn't exist.
     */
    protected AdLoader pollLoader2(String key) {
        return obtainLoader(key, false);
    }

    /**
     * Judge whether is ad loader by position id.
     * <p>
     * If it's expired, will remove from pool and will check whether there is another one.
     */
    protected boolean hasLoader(String positionId) {
        if (positionId == null) {
            return false;
        }

        if (loaderPool.containsKey(positionId)) {
            ConcurrentSkipListSet<CacheEntry> loaders = loaderPool.get(positionId);
            removeInvalid(loaders);
            return loaders != null && !loaders.isEmpty();
        }

        return false;
    }

    /**
     * Obtains the ad loader by placement id.
     * <p>
     * If it's expired, will remove from pool and will check whether there is another one.
     */
    protected AdLoader obtainLoader(String key, boolean isPeek) {
        if (!loaderPool.containsKey(key)) {
            return null;
        }

        //Took specified position id cache key's AdLoader list.
        ConcurrentSkipListSet<CacheEntry> loaders = loaderPool.get(key);
        if (loaders == null || loaders.isEmpty()) {
            return null;
        }

        removeInvalid(loaders);

        if (loaders.isEmpty()) {
            return null;
        }

        //取列表第一个
        CacheEntry entry = loaders.first();
        AdLoader loader = entry.loader;

        //1、如果过期了，那么移除列表，递归
        if (entry.isExpired()) {
            if (AdCoreConfig.isDebug()) {
                if (isPeek) {
                    LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
                } else {
                    LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
                }
            }
            if (!loaders.remove(entry)) {
                removeEntry(key, loaders, entry);
            }
            return obtainLoader(key, isPeek);
        }

        //2、如果是使用过的，那么移除列表，递归
        if (loader.isHasTransferShow()) {
            if (AdCoreConfig.isDebug()) {
                if (isPeek) {
                    LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
                } else {
                    LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
                }
            }
            if (!loaders.remove(entry)) {
                removeEntry(key, loaders, entry);
            }
            return obtainLoader(key, isPeek);
        }

        if (AdCoreConfig.isDebug()) {
            if (isPeek) {
                LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
            } else {
                LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
            }
        }

        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loaders.toString());
        }

        if (!isPeek) {
            loader.addCacheQuoteCount();
        }

        // 清楚广告缓存占位ecpm
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1);
        return loader;
    }

    /**
     * Adds entries to cache pool.
     *
     * @param normalCacheKey normal cache key
     * @param loaders        ad loaders
     */
    protected synchronized void addLoaders(String normalCacheKey, Set<CacheEntry> loaders) {
        LogUtils.logi(logTag, StringCodec.decode("") + normalCacheKey + StringCodec.decode(""));
        if (loaders == null || loaders.isEmpty()) {
            LogUtils.logi(logTag, StringCodec.decode("") + normalCacheKey + StringCodec.decode(""));
            return;
        }

        LogUtils.logi(logTag, StringCodec.decode("") + normalCacheKey + StringCodec.decode("") + loaders.toString());

        ConcurrentSkipListSet<CacheEntry> cacheLoaders = loaderPool.get(normalCacheKey);
        if (cacheLoaders == null) {
            cacheLoaders = new ConcurrentSkipListSet<>();
            loaderPool.put(normalCacheKey, cacheLoaders);
        }

        cacheLoaders.addAll(loaders);

        LogUtils.logi(logTag, StringCodec.decode("") + normalCacheKey + StringCodec.decode("") + cacheLoaders.toString());
        loaders.clear();

        LogUtils.logi(logTag, StringCodec.decode("") + normalCacheKey + StringCodec.decode("") + loaders.toString());
    }

    /**
     * Remove invalid entries from cache pool
     * <p>
     * These invalid entries include:
     * 1、expired entries
     * 2、have show the ad entries。
     *
     * @param loaders loaders
     */
    protected void removeInvalid(ConcurrentSkipListSet<CacheEntry> loaders) {
        if (loaders == null) {
            return;
        }
        //Remove invalid.
        for (CacheEntry entry : loaders) {
            // Remove expired AdLoader.
            if (entry.isExpired()) {
                loaders.remove(entry);
                continue;
            }

            // Remove played or transfer for show AdLoader.
            if (entry.loader.isHasTransferShow()) {
                loaders.remove(entry);
            }
        }
    }

    /**
     * Finds a valid, unshown AdLoader of the placement whose session id matches.
     *
     * @param placementId  placement id
     * @param lastUsePosId session id to match
     * @return matching AdLoader, or null.
     */
    protected AdLoader findBySession(String placementId, String lastUsePosId) {
        if (lastUsePosId == null) {
            return null;
        }

        if (!loaderPool.containsKey(placementId)) {
            return null;
        }

        //Took specified position id cache key's AdLoader list.
        ConcurrentSkipListSet<CacheEntry> loaders = loaderPool.get(placementId);
        if (loaders == null) {
            return null;
        }

        AdLoader loader;
        for (CacheEntry entry : loaders) {
            if (entry.isExpired()) {
                continue;
            }

            loader = entry.loader;
            if (loader == null) {
                continue;
            }

            if (!loader.isHasTransferShow() && lastUsePosId.equals(loader.getSessionId())) {
                return loader;
            }
        }

        return null;
    }

    /**
     * Put AdLoader to cache.
     *
     * @param key    position id or normal cache key
     * @param loader AdLoader which need put into cache.
     */
    protected synchronized void putLoader2(String key, AdLoader loader) {
        if (loader == null) {
            return;
        }

        //不能缓存
        if (!loader.isSupportCache()) {
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
            }
            return;
        }

        //不能重用
        if (loader.isHasTransferShow()) {
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
            }
            return;
        }

        //Mark the loader by the role of its worker.
        AdWorker worker = loader.getTargetWorker();
        if (worker != null) {
            // 给外部 VAD ID 填充的缓存
            if (worker.isFillVAdPosIdCacheMode() || worker.isLoadVAdPosIdHostRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isFillHighEcpmPoolMode()) {
                // 标记用于高价缓存的 adloader
                loader.setHighEcpmPoolCache();
            }
        }

        //Will in cache.
        AdLoader toCacheLoader = loader.toCache();

        ConcurrentSkipListSet<CacheEntry> loaders;

        if (loaderPool.containsKey(key)) {
            loaders = loaderPool.get(key);

            if (loaders == null) {
                loaders = new ConcurrentSkipListSet<>();
            }
        } else {
            loaders = new ConcurrentSkipListSet<>();
            loaderPool.put(key, loaders);
        }

        loaders.add(CacheEntry.create(toCacheLoader));

        boolean isCurrentWorker = worker != null && worker.isNormalMode() && loader.getSucceedLoader() != null;
        assignImpressionOrder(loaders, isCurrentWorker ? 1 : 0);

        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + toCacheLoader.getPositionId() + StringCodec.decode("") + (toCacheLoader.getTargetWorker() != null ? toCacheLoader.getTargetWorker().getNormalCacheKey() : "") + StringCodec.decode(""));
        }

        loaderPool.put(key, loaders);

        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(logTag, StringCodec.decode("") + key + StringCodec.decode("") + loaders.toString());
        }
    }

}
