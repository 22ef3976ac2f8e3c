/*
 * Answers config questions by reading the global and high-ecpm configs from CacheStore on every
 * call, keeping nothing itself. A missing config yields a default: a fresh ConfigItem, zero bid
 * amounts, a disabled pool, or null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;

import java.math.BigDecimal;

/**
 * 广告全局配置与高价池配置：读 CacheStore 中保存的
 */
public class AdConfigManager {

    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * 广告位类型的加载配置，没有配置时用默认值
     */
    public GlobalConfigBean.ConfigItem getConfigItem(int adPositionType) {
        GlobalConfigBean config = CacheStore.loadGlobalConfig();
        if (config != null && config.configs != null) {
            // A linear scan that skips null items. When several items share a type, the first one
            // wins.
            for (GlobalConfigBean.ConfigItem item : config.configs) {
                if (item != null && item.adPositionType == adPositionType) {
                    return item;
                }
            }
        }
        // Example: with items for types 2 and 3, asking for 5 builds a new item of type 5 with
        // cacheExpireTime 30, stratifyCount 1 and bestWaiting 0. The item is not stored, so each
        // call makes another one.
        GlobalConfigBean.ConfigItem item = new GlobalConfigBean.ConfigItem();
        item.adPositionType = adPositionType;
        return item;
    }

    public GlobalConfigBean.GlobalLimits getGlobalLimits() {
        GlobalConfigBean config = CacheStore.loadGlobalConfig();
        return config != null ? config.globalLimits : null;
    }

    public BigDecimal getWinBid() {
        GlobalConfigBean config = CacheStore.loadGlobalConfig();
        return config != null && config.winBid != null ? config.winBid : BigDecimal.ZERO;
    }

    public BigDecimal getDefaultNextBid() {
        GlobalConfigBean config = CacheStore.loadGlobalConfig();
        return config != null && config.defaultNextBid != null ? config.defaultNextBid : BigDecimal.ZERO;
    }

    public static boolean isHighEcpmPoolEnabled() {
        HighEcpmPositionConfigBean config = CacheStore.loadHighEcpmConfig();
        return config != null && config.isEnable();
    }

    /**
     * ecpm 不低于此值的广告放入共享池
     */
    public static Double getHighEcpmThreshold() {
        HighEcpmPositionConfigBean config = CacheStore.loadHighEcpmConfig();
        // Can be null even when the pool is enabled, because the bean's threshold is boxed.
        return config != null ? config.getThreshold() : null;
    }
}
