/*
 * Describes one ad position as read from configuration: the bidding entries and the
 * priority-ordered entries. Each entry is a PositionConfigItem naming a platform, its ad id,
 * price, show-count cap, priority and weight. AdLoader reads its entry's price, priority, weight,
 * position type and ad type, and falls back to zero when the entry is null. The getters return the
 * live lists, so callers that change them change this bean.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;

/**
 * 广告位配置：竞价的配置项与按优先级加载的配置项
 */
public class PositionConfigBean {

    private int adPositionType;

    /**
     * Starts as an empty list rather than null, but setBidConfigs can still replace it with null.
     */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();

    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();

    private String stgId;

    /**
     * thirdEcpm 不低于此值的配置项受最大展示次数限制，Integer.MAX_VALUE 表示未配置
     */
    private int ecpmLimit = Integer.MAX_VALUE;

    private String limitStg;

    /**
     * 是否读自缓存
     */
    private boolean cache;

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * 一个广告平台的一个广告位
     */
    public static class PositionConfigItem {

        private String adPlatform;
        /**
         * The AdLoader constructor copies this into AdLoader.positionId.
         */
        private String adId;
        /**
         * Boxed so that it can be absent. AdLoader.getEcpm uses it only when no bid price was set,
         * and returns 0 when both are null.
         */
        private Double thirdEcpm;
        private String recordShowCountKey;
        private int maxShowCount;
        /**
         * Read by AdLoader.getPriorityS, which gives 0 when the loader has no entry.
         */
        private int priorityS;
        /**
         * Read by AdLoader.getWeightL, which gives 0 when the loader has no entry.
         */
        private long weight;
        /**
         * Set apart from the outer bean's adPositionType, so the two can differ.
         * AdLoader.getPositionType reads this one.
         */
        private int adPositionType;

        /**
         * 广告平台内的广告类型
         */
        private int adType;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public void setRecordShowCountKey(String recordShowCountKey) {
            this.recordShowCountKey = recordShowCountKey;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public long getWeight() {
            return weight;
        }

        public void setWeight(long weight) {
            this.weight = weight;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }
    }
}
