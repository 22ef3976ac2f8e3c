/*
 * Loaders built on this class take part in server-to-server bidding. A subclass passes in the
 * server's token, eCPM and the two notice URLs through loadAfterInitS2S. That method records them
 * as this source's current price and passes control on to the parent's price-success step. Once
 * the auction is decided, the parent's win or loss handling is extended. It flips the load mode
 * flags, keeps the opposing loader, turns a price into an integer by multiplying by 100 and calls
 * the subclass's notify hook. The prices use the win bid and default next bid configured in
 * AdConfigManager.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Keep
public abstract class ABIDAdLoader extends AdLoader{

    /**
     * These URLs are set only by loadAfterInitS2S. This class stores them and reads them nowhere
     * else.
     */
    protected String winNotifyUrl;
    protected String lossNotifyUrl;

    /**
     * Both values come from loadAfterInitS2S. The same eCPM is also handed to
     * setCurADSourceEcpmPrice.
     */
    protected Double s2sEcpm;
    protected String s2sToken;
    @Deprecated
    protected boolean isBiddingSuccess = false;
    protected AdLoader compareGroupAdLoader;
    /**
     * winEcpmAdLoader and winAdLoaderEcpmFen are filled only on the loss path, and lossAdLoader
     * and lossAdLoaderEcpmFen only on the win path. Until their path runs they keep null and 0.
     */
    protected AdLoader winEcpmAdLoader;
    protected AdLoader lossAdLoader;
    protected int winAdLoaderEcpmFen;
    protected int lossAdLoaderEcpmFen;


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Keep
    public ABIDAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configBean, IAdListener adListener, AdWorkerParams adParam, String adSourceId) {
        super(context, adSource, configBean, adListener, adParam, adSourceId);
    }

    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    @Keep
    protected void loadAfterInitS2S(
            String token,
            Double ecpm,
            String winNotifyUrl,
            String lossNotifyUrl
    ){
        // All four values are stored before the price is published and the timeout handler reset,
        // so they are in place when biddingS2SGetPriceSuccess carries the flow on.
        this.s2sToken = token;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;
        setCurADSourceEcpmPrice(ecpm);
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
    }

    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, a_2.a("") + getSource().getSourceType() + a_2.a("") + positionId + a_2.a(""));
        // Timing starts before the subclass hook runs, so the measured span covers the whole
        // subclass load.
        startCountTime();
        loadAfterInitNormalOrS2S();
    }

    protected abstract void loadAfterInitNormalOrS2S();

    @Keep
    protected abstract void biddingLossNotifyServer();

    @Keep
    protected abstract void biddingWinNotifyServer();

    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        // The parent's loss handling always runs first, and the rest applies only in bidding mode.
        super.biddingECPMLoss(winAdLoader);
        if (isBiddingMode()) {
            isBiddingSuccess = false;
            // Load mode 8 is added and 4 removed, the mirror image of biddingECPMWin.
            addLoadMode(8);
            removeLoadMode(4);
            winEcpmAdLoader = winAdLoader;
            // winAdLoader must be non-null here because its eCPM is read. For example, a winner at
            // 12.345 with a win bid of 0.01 gives 1235.
            winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winAdLoader.getEcpmByProperty());
            LogUtils.logd(AD_LOG_TAG, a_2.a("") + winEcpmAdLoader.getEcpmByProperty() + a_2.a("") + winAdLoaderEcpmFen + a_2.a(""));
            LogUtils.logd(AD_LOG_TAG, a_2.a("") + getSource().getSourceType() + a_2.a("") + winAdLoaderEcpmFen + a_2.a(""));
            // The loss hook is called after the winner and its price are stored, so both fields
            // are already set when it runs.
            biddingLossNotifyServer();
            LogUtils.logd(AD_LOG_TAG, a_2.a("") + getSource().getSourceType() + a_2.a("") + positionId + a_2.a("") + winAdLoaderEcpmFen);
            loadFailStat(a_2.a(""));
        }
    }

    @Keep
    @Override
    protected void biddingECPMWin(AdLoader biddingLossAdloader) {
        super.biddingECPMWin(biddingLossAdloader);
        if (isBiddingMode()) {
            isBiddingSuccess = true;
            addLoadMode(4);
            removeLoadMode(8);
            // This must be assigned before calculateWinEcpmFenWhenWin, because that method reads
            // the field. If the argument is null, the price falls back to this loader's own eCPM.
            lossAdLoader = biddingLossAdloader;
            lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();
            LogUtils.logd(AD_LOG_TAG, a_2.a("") + getSource().getSourceType() + a_2.a("") + lossAdLoaderEcpmFen + a_2.a(""));
            // The win hook runs after lossAdLoader and lossAdLoaderEcpmFen are set.
            biddingWinNotifyServer();
            LogUtils.logd(AD_LOG_TAG, a_2.a("") + getSource().getSourceType() + a_2.a("") + positionId + a_2.a("") + lossAdLoaderEcpmFen);
        }
    }

    /**
     * 通知服务器竞价输得时候，算出赢得广告的出价(准备迎敌~)
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double curPlatformEcpm) {
        BigDecimal winbid = AdConfigManager.getInstance().getWinBid();
        BigDecimal bigDecimal = BigDecimal.valueOf(curPlatformEcpm);
        // Adds the configured win bid, scales by 100 and truncates toward zero. So 12.345 plus
        // 0.01 gives 12.355, then 1235.5, then 1235.
        return bigDecimal.add(winbid).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN).intValue();
    }

    /**
     * 通知服务器竞价赢的时候，算出输的广告的出价
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal defaultNextBid = AdConfigManager.getInstance().getDefaultNextBid();
        // Math.random() lies in [0,1), so this yields a whole number from 1 to 5, a step of 0.01
        // to 0.05 below this loader's eCPM.
        double randomNextEcpmRisePrice = Math.floor(Math.random() * 5 + 1);
        double nextLossMinNeedEcpm = lossAdLoader != null ? lossAdLoader.getEcpmByProperty() : getEcpmByProperty();
        // Takes the lower of two values: own eCPM minus the step, and the loser's eCPM plus the
        // default next bid. With own 10.00 and step 3 that is 9.97, and with loser 8.00 and next
        // bid 0.5 it is 8.5, so 8.5 is used.
        BigDecimal biddingWinPrice = BigDecimal.valueOf(Math.min(getEcpmByProperty() - (randomNextEcpmRisePrice * 0.01), nextLossMinNeedEcpm + defaultNextBid.doubleValue()));
        // intValue drops any fraction left after scaling, so 8.5 becomes 850.
        int winEcpmFen = biddingWinPrice.multiply(BigDecimal.valueOf(100)).intValue();
        return winEcpmFen;
    }
}
