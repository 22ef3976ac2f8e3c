/*
 * Wraps an AdLoader with the elapsed-realtime moment it was cached. Entries are ordered so the
 * preferred loader sorts first, and expiry is judged against the loader's own expire time. create
 * stamps the time and copies it onto the loader; compareTo and isExpired read it back.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Cache entry
 *
 */
public class CacheEntry implements Comparable<CacheEntry> {

    public final AdLoader loader;

    /** {@link SystemClock#elapsedRealtime()} at the moment the entry was created */
    private final long cacheTime;

    private CacheEntry(AdLoader loader, long cacheTime) {
        this.loader = loader;
        this.cacheTime = cacheTime;
        // The loader must be non-null, since its cache time is set here; this keeps the loader's
        // copy equal to the entry's.
        loader.setCacheTime(cacheTime);
    }

    /**
     * Whether the loader has priority 0
     */
    private boolean isHighestPriority(AdLoader mLoader) {
        // A null loader never counts as highest priority.
        return mLoader != null && mLoader.getPriorityS() == 0;
    }

    /**
     * Creates a cache entry
     *
     * @param loader the loader to cache
     * @return Cache entry
     */
    public static CacheEntry create(AdLoader loader) {
        return new CacheEntry(loader, SystemClock.elapsedRealtime());
    }

    /**
     * Orders entries by eCPM for pool caches and priority-0 loaders, then by priority, weight and hash code
     */
    @Override
    public int compareTo(CacheEntry another) {
        final AdLoader thisLoader = this.loader;
        final AdLoader anotherLoader = another.loader;

        if (thisLoader == anotherLoader) {
            return 0;
        }

        // When both are share-pool entries, or both are high-eCPM pool entries, the higher eCPM
        // sorts first; equal eCPM falls through to the later rules.
        if (thisLoader.isAdCodeSharePoolCache() && anotherLoader.isAdCodeSharePoolCache()) {
            if (thisLoader.getEcpm() > anotherLoader.getEcpm()) {
                return -1;
            } else if (thisLoader.getEcpm() < anotherLoader.getEcpm()) {
                return 1;
            }
        }

        if (thisLoader.isHighEcpmPoolCache() && anotherLoader.isHighEcpmPoolCache()) {
            if (thisLoader.getEcpm() > anotherLoader.getEcpm()) {
                return -1;
            } else if (thisLoader.getEcpm() < anotherLoader.getEcpm()) {
                return 1;
            }
        }

        // If either side has priority 0 and their eCPMs differ, eCPM alone decides. For example, a
        // priority-0 loader at eCPM 5 against a priority-1 loader at eCPM 10 returns 1, so the
        // priority-1 loader sorts first.
        if ((isHighestPriority(thisLoader) || isHighestPriority(anotherLoader)) && thisLoader.getEcpm() != anotherLoader.getEcpm()) {
            return thisLoader.getEcpm() > anotherLoader.getEcpm() ? -1 : 1;
        }

        // Otherwise a lower priority value sorts first, then a lower weight.
        if (thisLoader.getPriorityS() < anotherLoader.getPriorityS()) {
            return -1;
        }
        if (thisLoader.getPriorityS() > anotherLoader.getPriorityS()) {
            return 1;
        }

        if (thisLoader.getWeightL() < anotherLoader.getWeightL()) {
            return -1;
        }
        if (thisLoader.getWeightL() > anotherLoader.getWeightL()) {
            return 1;
        }

        // smaller values to the front
        return Integer.compare(thisLoader.hashCode(), anotherLoader.hashCode());
    }

    /**
     * Are loaded data expired
     */
    public boolean isExpired() {
        // The expire time is read as minutes: 30 gives 30*60*1000 = 1,800,000 ms, and the entry
        // counts as expired once that much time has elapsed, including exactly at the limit. Using
        // elapsedRealtime makes this independent of wall-clock changes.
        return SystemClock.elapsedRealtime() - cacheTime >= loader.getCacheExpireTime() * 60L * 1000L;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(a_2.a(""))
                .append(loader.getPriorityS())
                .append(a_2.a(""))
                .append(loader.getWeightL())
                .append(a_2.a(""))
                .append(loader.getPositionId())
                .append(a_2.a(""))
                .append(loader.getSource().getSourceType())
                .append(a_2.a(""))
                .append(loader.getEcpm())
                .append('}')
                .append(a_2.a(""))
                .append(loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey())
                .append(a_2.a(""));
        return builder.toString();
    }
}
