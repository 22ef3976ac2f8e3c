/*
 * Answers SDK statistics queries. The ad show count is the sum over all positions stored by
 * CacheStore; the city is always an empty string and the click count is always 0.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;

/**
 * SDK自己的配置信息：SDK记录的广告展示次数；城市和点击次数SDK不记录
 */
public class SdkConfigService implements ISdkConfigService {

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public int getAdShowTimes(Context context) {
        int times = 0;
        // Adds up every position's current show count. For example, counts of 3 and 5 give 8, and
        // an empty map gives 0.
        for (Integer count : CacheStore.loadAdCounts().adPositionCurrentShowCountMap.values()) {
            times += count;
        }
        return times;
    }

    @Override
    public int getAdClickTimes(Context context) {
        return 0;
    }
}
