/*
 * Answers show-count queries by reading the counts through CacheStore on every call, so it holds
 * no counts itself. Missing keys and null values count as 0.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;

import java.util.Map;

/**
 * 展示次数：读 CacheStore 保存的计数
 */
public class AdShowCountRecorder {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdShowCountRecorder instance = new AdShowCountRecorder();

    public static AdShowCountRecorder getInstance() {
        return instance;
    }

    /**
     * 按频控key记录的展示次数
     */
    public int getShowCount(String recordShowCountKey) {
        return countOf(CacheStore.loadAdCounts().adPositionCurrentShowCountMap, recordShowCountKey);
    }

    /**
     * 今天所有广告源的展示次数
     */
    public int getTotalShowCount() {
        int total = 0;
        // Example: stored values 3, null and 2 give 5, because the null entry is skipped rather
        // than unboxed.
        for (Integer count : CacheStore.loadSourceCounts().todaySourcesShowCountMap.values()) {
            if (count != null) {
                total += count;
            }
        }
        return total;
    }

    /**
     * 今天一个广告平台的展示次数
     */
    public int getPlatformShowCount(String adPlatform) {
        return countOf(CacheStore.loadSourceCounts().todaySourcesShowCountMap, adPlatform);
    }

    /**
     * 今天一种广告位类型的展示次数
     */
    public int getPositionTypeShowCount(int adPositionType) {
        return countOf(CacheStore.loadTypeCounts().todayTypeShowCountMap, adPositionType);
    }

    private static <K> int countOf(Map<K, Integer> counts, K key) {
        // A null result from get covers both a key that is absent and a value stored as null.
        Integer count = counts.get(key);
        return count != null ? count : 0;
    }
}
