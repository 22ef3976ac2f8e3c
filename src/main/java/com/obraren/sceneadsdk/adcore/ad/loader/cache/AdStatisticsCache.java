/*
 * Keeps one process-wide map from a string key to a StatisticsAdBean, reached through a lazily
 * created singleton; callers store beans with putBean and read them back with getBean.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * 用于统计
 */
public class AdStatisticsCache {

    //实例
    private static volatile AdStatisticsCache instance = null;

    public static AdStatisticsCache getInstance() {
        if (instance == null) {
            synchronized (AdStatisticsCache.class) {
                // The second null check inside the lock lets only the first of racing threads
                // create the instance, and volatile makes it visible to the others.
                if (instance == null) {
                    instance = new AdStatisticsCache();
                }
            }
        }

        return instance;
    }

    private LinkedTreeMap<String, StatisticsAdBean> beanMap = new LinkedTreeMap<>();


    /**
     * 拿一个统计对象
     *
     * @return 统计对象，key为空时返回null
     */
    public StatisticsAdBean getBean(String key) {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return beanMap.get(key);
    }

    /**
     * 放一个统计对象
     */
    public void putBean(String key, StatisticsAdBean bean) {
        beanMap.put(key, bean);
    }

}
