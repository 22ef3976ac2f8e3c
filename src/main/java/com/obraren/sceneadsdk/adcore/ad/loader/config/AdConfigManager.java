package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;

import java.math.BigDecimal;

/**
 * 广告全局配置与高价池配置：先读 CacheStore 中保存的，收到新配置时更新并保存
 */
public class AdConfigManager {

    private static volatile AdConfigManager instance;

    private volatile GlobalConfigBean globalConfig;

    private volatile HighEcpmPositionConfigBean highEcpmConfig;

    private AdConfigManager() {
        globalConfig = CacheStore.loadGlobalConfig();
        highEcpmConfig = CacheStore.loadHighEcpmConfig();
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收到新的全局配置
     */
    public void setGlobalConfig(GlobalConfigBean config) {
        globalConfig = config;
        CacheStore.saveGlobalConfig(config);
    }

    /**
     * 收到新的高价池配置
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean config) {
        highEcpmConfig = config;
        CacheStore.saveHighEcpmConfig(config);
    }

    /**
     * 广告位类型的加载配置，没有配置时用默认值
     */
    public GlobalConfigBean.ConfigItem getConfigItem(int adPositionType) {
        GlobalConfigBean config = globalConfig;
        if (config != null && config.configs != null) {
            for (GlobalConfigBean.ConfigItem item : config.configs) {
                if (item != null && item.adPositionType == adPositionType) {
                    return item;
                }
            }
        }
        GlobalConfigBean.ConfigItem item = new GlobalConfigBean.ConfigItem();
        item.adPositionType = adPositionType;
        return item;
    }

    public GlobalConfigBean.GlobalLimits getGlobalLimits() {
        GlobalConfigBean config = globalConfig;
        return config != null ? config.globalLimits : null;
    }

    public BigDecimal getWinBid() {
        GlobalConfigBean config = globalConfig;
        return config != null && config.winBid != null ? config.winBid : BigDecimal.ZERO;
    }

    public BigDecimal getDefaultNextBid() {
        GlobalConfigBean config = globalConfig;
        return config != null && config.defaultNextBid != null ? config.defaultNextBid : BigDecimal.ZERO;
    }

    public static boolean isHighEcpmPoolEnabled() {
        HighEcpmPositionConfigBean config = getInstance().highEcpmConfig;
        return config != null && config.isEnable();
    }

    /**
     * ecpm 不低于此值的广告放入共享池
     */
    public static Double getHighEcpmThreshold() {
        HighEcpmPositionConfigBean config = getInstance().highEcpmConfig;
        return config != null ? config.getThreshold() : null;
    }
}
