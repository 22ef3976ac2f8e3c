/*
 * Holds one loader's statistics: session id, best-wait time and pool placement ecpm. Each AdLoader
 * owns one instance, created with the loader and returned live by getStatisticsAdBean.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 广告加载过程的统计数据
 */
public class StatisticsAdBean {

    private String sessionId;

    /**
     * 分层等待最优广告的时间
     */
    private long stratifyBestWaiting;

    /**
     * 广告放入缓存池时的 ecpm，-1 表示不是缓存池中的广告
     */
    private double adPoolCachePlacementEcpm;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public void setStratifyBestWaiting(long waiting) {
        this.stratifyBestWaiting = waiting;
    }

    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    public void setAdPoolCachePlacementEcpm(double ecpm) {
        this.adPoolCachePlacementEcpm = ecpm;
    }
}
