/*
 * Persists ad configurations and show counters as fastjson strings in MMKV and reads them back.
 * Position configurations live in their own MMKV instance keyed by position id, the string map
 * lives in another, and everything else sits in the storeId instance under fixed keys. Save
 * methods drop any exception without reporting it. Load methods report read or parse failures
 * through StatisticsReporter, then return null or, for the count beans, a newly built bean. Count
 * writes run on AsyncExecutor, so those calls return before the data is stored.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import c.g.a.a_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.LoaderConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.AsyncExecutor;
import com.obraren.sceneadsdk.adconfig.RsaDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache Store, persisting ad configurations and show counters in MMKV
 */
public class CacheStore {

    /** MMKV id holding the position configurations */
    private static final String positionStoreId = a_2.a("");
    /** MMKV id holding the other data; also the key of the global configuration */
    private static final String storeId = a_2.a("");

    /** Key of the loader configuration */
    private static final String loaderConfigKey = a_2.a("");
    /** MMKV id and key of the string map */
    private static final String stringMapKey = a_2.a("");
    /** Key of the ad source id configurations */
    private static final String sourceIdsKey = a_2.a("");
    /** Key of the high eCPM configuration */
    private static final String highEcpmKey = a_2.a("");
    /** Key of the ad position show counts */
    private static final String adCountsKey = a_2.a("");
    /** Key of the ad type show counts */
    private static final String typeCountsKey = a_2.a("");
    /** Key of the ad source show counts */
    private static final String sourceCountsKey = a_2.a("");

    /**
     * Get the cached configuration of a position
     *
     * @return the configuration marked as cached, or null if none is stored
     */
    public static PositionConfigBean loadPositionConfig(String positionId) {
        PositionConfigBean positionConfig = null;
        String positionConfigString = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(positionStoreId);
            // The null default lets a missing entry return null at once, with no error report. A
            // value that is present but fails to parse is reported with its position id and raw
            // text, and null is returned.
            positionConfigString = mmkv.decodeString(positionId, null);
            if (positionConfigString == null) {
                return null;
            }
            positionConfig = JSON.parseObject(positionConfigString, PositionConfigBean.class);

        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.positionId = positionId;
            errorReportBean.rawValue = positionConfigString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }

        if (positionConfig != null){
            // Every configuration this method returns is marked with setCache(true); a failed
            // parse leaves positionConfig null and skips the mark.
            positionConfig.setCache(true);
        }
        return positionConfig;
    }

    /**
     * 获取广告位展示次数统计数据，缓存不存在或解析异常时返回新建的数据
     */
    @NonNull
    public static AdCountBean loadAdCounts() {
        String countBeanString = null;
        AdCountBean countBean = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            countBeanString = mmkv.decodeString(adCountsKey);
            // A missing or empty string skips parsing and falls through to a new bean, without an
            // error report.
            if (!TextUtils.isEmpty(countBeanString)) {
                countBean = JSON.parseObject(countBeanString, AdCountBean.class);
            }

        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = countBeanString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }

        if (countBean == null) {
            countBean = new AdCountBean();
            // A new bean is stamped with wall-clock time, unlike the elapsed-realtime stamps in
            // CacheEntry.
            countBean.creationTime = System.currentTimeMillis();
            countBean.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // Stored JSON that lacks the map field parses to a bean with a null map; this repair lets
        // callers use adPositionCurrentShowCountMap directly.
        if (countBean.adPositionCurrentShowCountMap == null) {
            countBean.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return countBean;
    }

    /**
     * saveHighEcpmConfig
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpm) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            String highEcpmString = JSON.toJSONString(highEcpm);
            // The high eCPM configuration shares the storeId instance with the counters and the
            // global configuration, under its own key.
            mmkv.encode(highEcpmKey, highEcpmString);
        } catch (Exception e) {
        }
    }

    /**
     * This is the synchronous body run by asyncWriteAdCounts; a failure here is dropped without a
     * report.
     */
    private static void writeAdCounts(AdCountBean countBean) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            mmkv.encode(adCountsKey, JSON.toJSONString(countBean));
        } catch (Exception e) {
        }
    }

    private static void writeSourceCounts(SourceCountBean countBean) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            mmkv.encode(sourceCountsKey, JSON.toJSONString(countBean));

        } catch (Exception e) {
        }
    }

    private static void writeTypeCounts(TypeCountBean countBean) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            mmkv.encode(typeCountsKey, JSON.toJSONString(countBean));

        } catch (Exception e) {
        }
    }

    /**
     * Cache the global configuration into mmkv
     */
    public static void saveGlobalConfig(GlobalConfigBean config) {
        // A null config, or one whose configs list is null or empty, is not written. The
        // previously stored global configuration therefore stays, and loadGlobalConfig keeps
        // returning it.
        if (null == config
                || null == config.configs
                || config.configs.isEmpty()) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(storeId).encode(storeId, JSON.toJSONString(config));

        } catch (Exception e) {
        }
    }

    /**
     * Cache loading configuration into mmkv
     */
    public static void saveLoaderConfig(LoaderConfigBean config) {
        if (null == config) {
            return;
        }
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            String value = JSON.toJSONString(config);
            mmkv.encode(loaderConfigKey, value);
        } catch (Exception e) {
        }
    }

    /**
     * Cache the configuration of a position into mmkv
     */
    public static void savePositionConfig(String eid, PositionConfigBean config) {
        try {
            // There is no null check here; the eid passed in becomes the key that
            // loadPositionConfig later reads.
            MMKVUtils.mmkvWithID(positionStoreId).encode(eid, JSON.toJSONString(config));

        } catch (Exception e) {
        }
    }


    /**
     * The whole map is stored as one JSON object in its own MMKV instance, so each call replaces
     * the previous map rather than merging into it.
     */
    public static void saveStringMap(Map<String, String> objectMap) {
        try {
            MMKVUtils.mmkvWithID(stringMapKey).encode(stringMapKey, JSON.toJSONString(objectMap));

        } catch (Exception e) {
        }
    }

    /**
     * 获取广告源展示次数统计数据，缓存不存在或解析异常时返回新建的数据
     */
    public static SourceCountBean loadSourceCounts() {
        String countBeanString = null;
        SourceCountBean countBean = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            countBeanString = mmkv.decodeString(sourceCountsKey);
            // Unlike loadAdCounts, there is no empty-string check before parsing. Whether the
            // parse throws or yields null, the checks below still return a bean with a non-null
            // map.
            countBean = JSON.parseObject(countBeanString, SourceCountBean.class);

        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = countBeanString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }

        if (countBean == null) {
            countBean = new SourceCountBean();
            countBean.creationTime = System.currentTimeMillis();
            countBean.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (countBean.todaySourcesShowCountMap == null) {
            countBean.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return countBean;
    }

    /**
     * Get the stg id of a cached position configuration
     *
     * @param stgId the position to look up
     * @return the stg id, or null if no configuration is cached or it has a limit stg
     */
    public static String getStgIdForPosition(String stgId) {
        // The parameter is used as the position id. A configuration with a non-empty limit stg is
        // treated as having no stg id.
        PositionConfigBean positionConfigBean = loadPositionConfig(stgId);
        if (positionConfigBean == null || !TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            return null;
        }
        return positionConfigBean.getStgId();
    }

    /**
     * Write the ad position show counts asynchronously
     */
    public static void asyncWriteAdCounts(AdCountBean countBean) {
        // The lambda captures the bean itself, so it is serialized when the executor runs the
        // task, including changes made after this call. The ConcurrentHashMap fields can be
        // iterated while other threads update counts.
        AsyncExecutor.execute(() -> writeAdCounts(countBean));
    }

    /**
     * Write the ad source show counts asynchronously
     */
    public static void asyncWriteSourceCounts(CacheStore.SourceCountBean mSourceCountBean) {
        // Same deferred serialization as asyncWriteAdCounts, applied to the source counts.
        AsyncExecutor.execute(() -> writeSourceCounts(mSourceCountBean));
    }

    /**
     * Write the ad type show counts asynchronously
     */
    public static void asyncWriteTypeCounts(CacheStore.TypeCountBean mTypeCountBean) {
        // Same deferred serialization as asyncWriteAdCounts, applied to the type counts.
        AsyncExecutor.execute(() -> writeTypeCounts(mTypeCountBean));
    }

    /**
     * Get the ad type show counts, creating new data if none can be read
     */
    public static TypeCountBean loadTypeCounts() {
        String countBeanString = null;
        TypeCountBean countBean = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            countBeanString = mmkv.decodeString(typeCountsKey);
            countBean = JSON.parseObject(countBeanString, TypeCountBean.class);

        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = countBeanString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }

        if (countBean == null) {
            countBean = new TypeCountBean();
            countBean.creationTime = System.currentTimeMillis();
            countBean.todayTypeShowCountMap = new ConcurrentHashMap<>();
            countBean.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            countBean.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // Each of the three maps is repaired on its own, since stored JSON may carry only some of
        // them.
        if (countBean.todayTypeShowCountMap == null) {
            countBean.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (countBean.totalTypeShowCountMap == null) {
            countBean.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (countBean.todayTypeShowCountMapExcludeBingomobi == null) {
            countBean.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return countBean;
    }

    /**
     * Decrypt the given content and store it as the ad source id configurations
     */
    public static void saveEncodedValue(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
                // The content is decrypted before storing, so the stored value is the JSON array
                // that loadSourceIdConfigs parses. An empty input or a decryption failure leaves
                // the stored value untouched.
                mmkv.encode(sourceIdsKey, RsaDecryptor.decrypt(content));

            } catch (Exception e) {
            }
        }
    }

    /**
     * The JSONField names fix the persisted keys, so renaming the Java fields would not break
     * reading data already stored.
     */
    public static class AdCountBean {

        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    public static class SourceCountBean {

        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * The type counters are keyed by Integer, while the source and position counters are keyed by
     * String.
     */
    public static class TypeCountBean {

        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }

    /**
     * Get the cached ad source id configurations, keyed by upper-case platform
     */
    public static Map<String, AdSourceIDConfig> loadSourceIdConfigs() {
        // This map is returned even on failure, so callers get an empty map instead of null.
        Map<String, AdSourceIDConfig> configMap = new HashMap<String, AdSourceIDConfig>();
        String configString = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            configString = mmkv.decodeString(sourceIdsKey);
            List<AdSourceIDConfig> configs = JSON.parseArray(configString, AdSourceIDConfig.class);
            if (configs != null) {
                for (AdSourceIDConfig sourceBean : configs) {
                    if (sourceBean.platform != null) {
                        // Platforms are upper-cased so lookups ignore case. Entries with a null
                        // platform are skipped, and when two platforms differ only in case, the
                        // later one in the list wins.
                        configMap.put(sourceBean.platform.toUpperCase(), sourceBean);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = configString;
            errorReportBean.message = "ad source id configs parse error: " + e;
            StatisticsReporter.reportError(errorReportBean);
        }
        return configMap;
    }

    /**
     * 高价广告配置
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        HighEcpmPositionConfigBean positionConfig = null;
        String positionConfigString = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            positionConfigString = mmkv.decodeString(highEcpmKey, null);
            // Callers must handle null: any failure leaves the result null, and no default bean is
            // built here as the count loaders do.
            positionConfig = JSON.parseObject(positionConfigString, HighEcpmPositionConfigBean.class);

        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = positionConfigString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }
        return positionConfig;
    }

    /**
     * Get the cached global configuration
     */
    public static GlobalConfigBean loadGlobalConfig() {
        String configString = null;
        GlobalConfigBean config = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            // Reads with storeId as the key, the same key that saveGlobalConfig writes under.
            configString = mmkv.decodeString(storeId, null);
            config = JSON.parseObject(configString, GlobalConfigBean.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = configString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }
        return config;
    }

    /**
     * Get the cached loader configuration
     */
    public static LoaderConfigBean loadLoaderConfig() {
        String configString = null;
        LoaderConfigBean config = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(storeId);
            configString = mmkv.decodeString(loaderConfigKey, null);
            // Follows the same null-on-failure contract as loadGlobalConfig.
            config = JSON.parseObject(configString, LoaderConfigBean.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = configString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }
        return config;
    }


    /**
     * Get the cached string map
     */
    public static Map<String, String> loadStringMap() {
        String configString = null;
        Map<String, String> config = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(stringMapKey);
            configString = mmkv.decodeString(stringMapKey, null);
            // The anonymous TypeReference gives fastjson the full HashMap<String, String> type,
            // which a plain Class argument cannot carry because of erasure.
            config = JSON.parseObject(configString, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.rawValue = configString;
            errorReportBean.message = a_2.a("");
            StatisticsReporter.reportError(errorReportBean);
        }
        return config;
    }

}
