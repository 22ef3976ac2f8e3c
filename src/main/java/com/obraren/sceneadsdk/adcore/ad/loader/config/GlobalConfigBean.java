/*
 * Holds the global ad config: load settings per position type, anti-abuse limits, and the two bid
 * adjustments. The fields are public and may be null. AdConfigManager supplies defaults for a
 * missing type and zero for missing bid amounts, and returns null when there are no limits.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 广告全局配置
 */
public class GlobalConfigBean {

    /**
     * 各广告位类型的加载配置
     */
    public List<ConfigItem> configs;

    /**
     * 防刷限制
     */
    public GlobalLimits globalLimits;

    /**
     * 竞价输时，在赢家价格上加的价（元）
     */
    public BigDecimal winBid;

    /**
     * 竞价赢时，在输家价格上加的价（元）
     */
    public BigDecimal defaultNextBid;

    public static class ConfigItem {

        /**
         * AdConfigManager.getConfigItem matches this exactly against the requested type.
         */
        public int adPositionType;

        /**
         * 缓存有效时长，分钟
         */
        public int cacheExpireTime = 30;

        /**
         * 每层同时加载的个数
         */
        public int stratifyCount = 1;

        /**
         * 每层等待最优广告的时间，毫秒
         */
        public long bestWaiting;
    }

    /**
     * A nested holder for the limits, whose parts may each be null.
     */
    public static class GlobalLimits {

        private PlatformLimits platformLimits;

        private boolean positionCapEnabled;

        /**
         * key 广告位类型，value 该类型今天最多展示次数
         */
        private Map<Integer, Integer> positionCaps;

        public PlatformLimits getPlatformLimits() {
            return platformLimits;
        }

        public void setPlatformLimits(PlatformLimits platformLimits) {
            this.platformLimits = platformLimits;
        }

        public boolean isPositionCapEnabled() {
            return positionCapEnabled;
        }

        public void setPositionCapEnabled(boolean positionCapEnabled) {
            this.positionCapEnabled = positionCapEnabled;
        }

        public Map<Integer, Integer> getPositionCaps() {
            return positionCaps;
        }

        public void setPositionCaps(Map<Integer, Integer> positionCaps) {
            this.positionCaps = positionCaps;
        }

        /**
         * 今天最多展示次数，0 或负数表示不限
         */
        public static class PlatformLimits {
            public int totalLimit;
            public int firstPlatformLimit;
            public int secondPlatformLimit;
            public int thirdPlatformLimit;
            public int fourthPlatformLimit;
        }
    }
}
