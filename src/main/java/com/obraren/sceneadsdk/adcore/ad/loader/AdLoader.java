/*
 * Base class for the loader of one ad slot on one platform. It keeps the config entry it was built
 * from and derives its price, priority, weight and types from it, falling back to 0 when there is
 * no entry. A bid price set through setCurADSourceEcpmPrice overrides the configured price.
 * StratifyGroup chains loaders through nextLoader, and BidStratifyGroup sets the bidding bit in
 * loadMode. startCountTime or resetLoadAdTimeOutHandler must run before loadFailStat for its
 * elapsed time to mean anything.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.params.TaggedParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 一个广告平台的一个广告位的加载器：带着配置项的价格、优先级、权重，
 * 在分层组里按顺序串起来，加载成功后可放入缓存池
 */
public abstract class AdLoader {

    protected static final String AD_LOG_TAG = "AdLoader";

    /**
     * 加载方式：在竞价组里参与竞价
     */
    static final int LOAD_MODE_BIDDING = 1;

    protected final Context context;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected final IAdListener adListener;
    protected final AdWorkerParams params;

    /**
     * 广告平台的广告位id
     */
    protected String positionId;

    /**
     * 发起请求的广告位
     */
    protected final String sceneAdId;

    String targetCSJPrimeId;
    int randomCsjSeqId;

    private final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();

    /**
     * 同一分层组里的下一个加载器
     */
    private AdLoader nextLoader;

    /**
     * 加载成功的加载器
     */
    protected AdLoader succeedLoader;

    /**
     * Boxed so that null can mean no bid price yet, which lets getEcpm fall back to the configured
     * price.
     */
    private Double curADSourceEcpmPrice;
    /**
     * A bit set of LOAD_MODE_ flags. It starts at 0, which means no bidding.
     */
    private int loadMode;
    private PositionConfigBean limitConfig;
    private boolean needRecordShowCount;
    private TaggedParams sceneAdRequest;
    private long requestConfigTimeCost;
    private AdWorker targetWorker;
    private String sessionId;
    /**
     * Taken from SystemClock.elapsedRealtime, which counts from boot and does not jump when the
     * wall clock changes.
     */
    private long loadStartTime;

    /**
     * 缓存有效时长，分钟
     */
    private int cacheExpireTime;
    private long cacheTime;
    private int impressionOrder;
    int cacheQuoteCount;
    protected boolean hasTransferShow;
    private boolean vADPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;

    public AdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configBean, IAdListener adListener, AdWorkerParams adParam, String adSourceId) {
        this.context = context;
        this.source = adSource;
        this.positionConfigItem = configBean;
        this.adListener = adListener;
        this.params = adParam;
        this.sceneAdId = adSourceId;
        // A null entry leaves positionId null; the getters below use 0 for the same case.
        this.positionId = configBean != null ? configBean.getAdId() : null;
    }

    /**
     * 是否能给出自己的ecpm参与竞价
     */
    public boolean isSupportCalculateECPM() {
        return false;
    }

    /**
     * 是否服务端竞价
     */
    protected boolean isBiddingModeS2s() {
        return false;
    }

    /**
     * 竞价输给了winAdLoader
     */
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        // winAdLoader must not be null, because its positionId is read here. biddingECPMWin, by
        // contrast, accepts a null loser.
        LogUtils.logd(AD_LOG_TAG, positionId + " bidding lost to " + winAdLoader.positionId);
    }

    /**
     * 竞价赢了lossAdLoader
     */
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        LogUtils.logd(AD_LOG_TAG, positionId + " bidding won against " + (lossAdLoader != null ? lossAdLoader.positionId : null));
    }

    /**
     * 记下本广告源这次出的价
     */
    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
    }

    /**
     * 超时从现在重新计算
     */
    protected void resetLoadAdTimeOutHandler() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected void biddingS2SGetPriceSuccess() {
        LogUtils.logd(AD_LOG_TAG, positionId + " got s2s price " + curADSourceEcpmPrice);
    }

    /**
     * 开始计算加载用时
     */
    protected void startCountTime() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected boolean isBiddingMode() {
        // Example: with loadMode 0, addLoadMode(1) makes it 1 and this returns true;
        // removeLoadMode(1) makes it 0 again.
        return (loadMode & LOAD_MODE_BIDDING) != 0;
    }

    protected void addLoadMode(int mode) {
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    protected void loadFailStat(String msg) {
        // The elapsed time is now minus loadStartTime. If neither start method ran, loadStartTime
        // is still 0 and the figure is the whole time since boot.
        LogUtils.loge(AD_LOG_TAG, positionId + " load failed after " + (SystemClock.elapsedRealtime() - loadStartTime) + "ms: " + msg);
    }

    /**
     * 竞价用的ecpm
     */
    double getEcpmByProperty() {
        // By default the bidding price is the same value that getEcpm returns.
        return getEcpm();
    }

    public AdSource getSource() {
        return source;
    }

    AdLoader getNextLoader() {
        return nextLoader;
    }

    void setNextLoader(AdLoader nextLoader) {
        // StratifyGroup.addLoader sets this when it appends the next loader; null marks the last
        // loader of a group.
        this.nextLoader = nextLoader;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    void setLimitConfig(PositionConfigBean positionConfigBean) {
        this.limitConfig = positionConfigBean;
    }

    boolean isSupportPreLoad() {
        return true;
    }

    void setNeedRecordShowCount(boolean need) {
        this.needRecordShowCount = need;
    }

    void setSceneAdRequest(TaggedParams sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    void setRequestConfigTimeCost(long cost) {
        this.requestConfigTimeCost = cost;
    }

    /**
     * Sets the worker and the session together, whereas setSessionId changes only the session.
     */
    void setTargetWorker(AdWorker worker, String sessionId) {
        this.targetWorker = worker;
        this.sessionId = sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setCacheExpireTime(int minutes) {
        this.cacheExpireTime = minutes;
    }

    public String getPositionId() {
        return positionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setImpressionOrder(int order) {
        this.impressionOrder = order;
    }

    /**
     * 是否已交出去展示（展示过的不能再缓存或复用）
     */
    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    /**
     * 从缓存中取用一次
     */
    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSupportCache() {
        // PlaceholderAdLoader overrides this to return false.
        return true;
    }

    /**
     * These pool flags can only be set to true. Nothing here clears them, so a loader keeps its
     * pool marks for its whole life.
     */
    public void setVADPosIdRequest() {
        vADPosIdRequest = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    /**
     * 要放入缓存的加载器
     */
    public AdLoader toCache() {
        // Returns this loader itself, so the cache holds the same object that did the loading.
        return this;
    }

    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public int getPriorityS() {
        return positionConfigItem != null ? positionConfigItem.getPriorityS() : 0;
    }

    public long getWeightL() {
        return positionConfigItem != null ? positionConfigItem.getWeight() : 0;
    }

    /**
     * 本广告源的出价：竞价得到的价格，否则配置的价格
     */
    public double getEcpm() {
        // Example: a bid price of 12.5 wins even when thirdEcpm is 8.0. With no bid price, 8.0 is
        // returned. With neither, 0 is returned.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        if (positionConfigItem != null && positionConfigItem.getThirdEcpm() != null) {
            return positionConfigItem.getThirdEcpm();
        }
        return 0;
    }

    public int getPositionType() {
        return positionConfigItem != null ? positionConfigItem.getAdPositionType() : 0;
    }

    public int getAdType() {
        return positionConfigItem != null ? positionConfigItem.getAdType() : 0;
    }
}
