/*
 * Builds ad loaders for one ad position and links them into a chain of stratify groups that runs
 * the loading. createLoader picks a concrete loader by trying two factories in turn, then falling
 * back to a placeholder. createLoaderStratifyGroup turns bid configs into a single bid group, and
 * ad configs into priority layers joined by setNextGroup. Every item passes LimitChecker caps
 * first, and ad configs also pass a show-count cap. The preLoad flag selects either the preload or
 * the client variant of every group. The bid group, when present, receives the first priority
 * layer and is returned; otherwise the first layer is returned, or null when nothing survived.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import crypto.guard.strings.StringDecoder;

import com.obraren.sceneadsdk.PlatformAdLoaderFactory;
import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.params.TaggedParams;
import com.obraren.sceneadsdk.base.utils.SeqIdUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Only static methods and nested classes, so calls share no state apart from the singletons they
 * read, such as AdConfigManager, SourceManager and AdShowCountRecorder.
 */
public class AdLoaderFactory {

    /**
     * Resolves the loader in a fixed order: the platform factory first, then the component
     * factory, and only if both return null a PlaceholderAdLoader. The method therefore never
     * returns null. createLoaderForItem depends on the placeholder type to tell that no real
     * loader exists.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String posId) {
        AdLoader loader;

        loader = PlatformAdLoaderFactory.createLoader(context, source, positionConfigItem, listener, params, posId);
        if(loader != null){
            return loader;
        }

        loader = AdComponentLoaderFactory.createLoader(context, source, positionConfigItem, listener, params, posId);
        if (loader != null) {
            return loader;
        }

        return new PlaceholderAdLoader(context, source, positionConfigItem, listener, params, posId);
    }

    /**
     * Returns null when no bid item and no ad item produce a usable loader. Callers must handle a
     * null chain.
     */
    public static StratifyGroup createLoaderStratifyGroup(StratifyArgs args) {
        String sessionId = args.sessionId;
        boolean preLoad = args.preLoad;
        Context context = args.context;
        PositionConfigBean positionConfigBean = args.positionConfig;
        AdWorker worker = args.worker;
        String requestPosId = worker.getPosition();
        IAdListener2 listener = worker.getADListener();
        AdWorkerParams params = worker.getParams();
        TaggedParams sceneAdRequest = args.sceneAdRequest;
        long requestConfigTimeCost = args.requestConfigTimeCost;
        // One random id per call, shared by every loader that later receives a target prime id,
        // both here and in assignCsjSeqId.
        final int csjSeqId = SeqIdUtils.randomSeqId();
        LogUtils.logd(null, StringDecoder.decode("") + requestPosId + StringDecoder.decode("") + csjSeqId);
        // Only one of the two bid heads can ever be created: the preload head only when preLoad is
        // true, the client head only when it is false.
        PreloadBidStratifyGroup priorityServerListStrategyHead = null;
        ClientBidStratifyGroup priorityClientListStrategyHead = null;
        BidStratifyGroup loadStrategyHead;
        PriorityStratifyGroup headStrategyStep = null;
        StratifyGroup currentStrategyStep = null;
        String targetCSJPrimeId = null;//寻址出主账号广告id
        // Priority of the most recent layer. It starts at -1 so that a change in getPriorityS
        // opens a new layer, including for the first ad item.
        int priority = -1;
        int adPositionType = positionConfigBean.getAdPositionType();
        // Cache expiry and stratify count come from the global config for this position type and
        // are applied to every loader and group built below.
        GlobalConfigBean.ConfigItem configItem = AdConfigManager.getInstance().getConfigItem(adPositionType);
        int cacheExpireTime = configItem.cacheExpireTime;
        int stratifyCount = configItem.stratifyCount;
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfigBean.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfigBean.getAdConfig();

        //先对bidConfigs进行分层加载
        for (PositionConfigBean.PositionConfigItem positionConfigItem : bidConfigs) {
            // A null loader means the platform has no registered source or only a placeholder
            // could be built. createLoaderForItem has already reported that case, so here the item
            // is only logged and skipped.
            AdLoader loader = AdLoaderFactory.createLoaderForItem(sessionId, context, positionConfigItem, listener, params, sceneAdRequest, requestConfigTimeCost, requestPosId, worker, cacheExpireTime);
            if (loader == null) {
                String platform = positionConfigItem.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + platform);
                LogUtils.loge(null, platform + StringDecoder.decode(""));
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            String adId = positionConfigItem.getAdId();
            // 广告ID日志
            LogUtils.logi(StringDecoder.decode(""), adId);

            // 【防刷】检查
            LimitChecker limitChecker = new LimitChecker();

            // 1. 检查总量限制
            if (limitChecker.isTotalLimitReached(positionConfigItem)) {
                // Reason codes passed to reportLimited: 1 for the total cap, 2 for the
                // per-position-type cap, 3 for the per-platform cap, and 4 for the show-count cap
                // further down.
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 2. 检查单广告位限制
            if (limitChecker.isPositionLimitReached(positionConfigItem)) {
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 3. 检查平台总量限制
            if (limitChecker.isPlatformLimitReached(positionConfigItem)) {
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 通过所有防刷检查
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            // Limit config is applied only after all three caps pass, so skipped loaders never
            // receive it.
            loader.setLimitConfig(positionConfigBean);

            // Bid items whose loader cannot calculate eCPM are not added to the bid group or to
            // any priority layer. They are dropped without a report.
            if (loader.isSupportCalculateECPM()) {
                StratifyGroupOptions options = new StratifyGroupOptions();
                options.setAdWorker(worker);
                // Bid groups always use priority 0, whatever the item's own priority.
                options.setPriority(0);
                options.setPosition(requestPosId);
                options.setAdListener(listener);
                options.setContext(context);
                options.setParams(params);
                options.setStgId(positionConfigBean.getStgId());
                options.setAdPositionType(adPositionType);
                options.setSessionId(sessionId);
                if (preLoad) {
                    // In preload mode a loader without preload support is reported with code 508
                    // and skipped. In this loop that check runs after the limit checks, so a
                    // capped item is reported as limited, not as 508.
                    if (!loader.isSupportPreLoad()) {
                        StatisticsReporter.reportError(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                        LogUtils.loge(null, StringDecoder.decode("") + positionConfigItem.getAdPlatform());
                        continue;
                    }
                    // The group is created lazily on the first accepted loader, so it exists only
                    // if at least one loader qualifies. Later loaders are appended to the same
                    // group.
                    if (priorityServerListStrategyHead == null) {
                        priorityServerListStrategyHead = new PreloadBidStratifyGroup(options);
                        priorityServerListStrategyHead.setStratifyCount(stratifyCount);
                    }

                    priorityServerListStrategyHead.addLoader(loader);
                    // Each loader's statistics bean records the group's best-waiting value at the
                    // moment the loader is added.
                    loader.getStatisticsAdBean().setStratifyBestWaiting(priorityServerListStrategyHead.getStratifyBestWaiting());
                } else {
                    // isPreload为false时，声明降级策略
                    if (priorityClientListStrategyHead == null) {
                        priorityClientListStrategyHead = new ClientBidStratifyGroup(options);
                        priorityClientListStrategyHead.setStratifyCount(stratifyCount);
                    }

                    priorityClientListStrategyHead.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(priorityClientListStrategyHead.getStratifyBestWaiting());
                }
            }
        }
        // Only the preload head is kept here, because only preload priority layers attach to it.
        // Client layers attach directly to the client head.
        loadStrategyHead = priorityServerListStrategyHead;

        //再对adConfig进行分层加载
        for (PositionConfigBean.PositionConfigItem positionConfigItem : adConfig) {

            Double ecpm = positionConfigItem.getThirdEcpm();
            // In fill-high-eCPM mode, items whose third eCPM does not exceed the worker's lowest
            // eCPM are skipped before any loader is built, so no report is sent. For example, with
            // a lowest of 50.0, an item at 50.0 is skipped and one at 50.1 is kept. Items with a
            // null eCPM are never skipped.
            if (worker.isFillHighEcpmMode() && worker.getLowestEcmp() != null) {
                if (ecpm != null) {
                    if (worker.getLowestEcmp() >= ecpm) {
                        // 跳过本次加载
                        continue;
                    }
                }
            }

            AdLoader loader = AdLoaderFactory.createLoaderForItem(sessionId, context, positionConfigItem, listener, params, sceneAdRequest, requestConfigTimeCost, requestPosId, worker, cacheExpireTime);
            if (loader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + positionConfigItem.getAdPlatform());
                continue;
            }

            // Unlike the bid loop, the preload support check runs before the limit checks. An
            // unsupported ad item is therefore reported as 508 even if a cap would also have
            // applied.
            if (preLoad && !loader.isSupportPreLoad()) {
                StatisticsReporter.reportError(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + positionConfigItem.getAdPlatform());
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            String adId = positionConfigItem.getAdId();
            // 广告ID日志
            LogUtils.logi(StringDecoder.decode(""), adId);

            // 【防刷】检查
            LimitChecker limitChecker = new LimitChecker();

            // 1. 检查总量限制
            if (limitChecker.isTotalLimitReached(positionConfigItem)) {
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 2. 检查单广告位限制
            if (limitChecker.isPositionLimitReached(positionConfigItem)) {
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 3. 检查平台总量限制
            if (limitChecker.isPlatformLimitReached(positionConfigItem)) {
                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue; // 跳过此广告源，继续加载下一个
            }

            // 默认need show count = false
            loader.setNeedRecordShowCount(false);

            // 频控逻辑

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // The show-count cap applies only when all of these hold: the item has a record key,
            // the position's eCPM limit is not Integer.MAX_VALUE (which is treated as unset), the
            // third eCPM is non-null, and that eCPM is at or above the limit. In every other case
            // the loader keeps needRecordShowCount false.
            String recordShowCountKey = positionConfigItem.getRecordShowCountKey();
            if(recordShowCountKey == null) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }else{
                // recordshowcount key log
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + recordShowCountKey);
                int ecpmLimit = positionConfigBean.getEcpmLimit();
                // ecpmlimit log
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
                if (ecpmLimit != Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    // 如果配置了 ecpmLimit 且 thirdEcpm 大于等于 ecpmLimit，则需要判断是否超过最大展示次数
                    // third ecpm log
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + ecpm);
                    if (ecpm != null) {
                        // With ecpmLimit 100, an item at eCPM 120 with maxShowCount 3 is skipped
                        // once its recorded count reaches 3. At a count of 2 it loads, with show
                        // counting turned on.
                        if (ecpm >= ecpmLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            // 最大展示次数 maxShowCount log
                            int maxShowCount = positionConfigItem.getMaxShowCount();
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                            int showCount = AdShowCountRecorder.getInstance().getShowCount(recordShowCountKey);
                            // 获取展示次数 showcount log
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + showCount);
                            // 需要记录展示次数
                            loader.setNeedRecordShowCount(true);

                            // 如果展示次数大于等于最大展示次数，跳过此广告源
                            if (showCount >= maxShowCount) {
                                // needRecordShowCount has already been set to true, but the loader
                                // is discarded here, so that setting has no effect.
                                StatisticsReporter.reportLimited(loader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                continue; // 跳过此广告源，继续加载下一个
                            }
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            // 如果 thirdEcpm 小于 ecpmLimit，直接加载广告
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        // 如果 thirdEcpm 为 null，不判断展示次数
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    // 如果未配置 ecpmLimit，不需要判断 thirdEcpm
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // Items whose platform equals one decoded constant share a target prime id: the ad id
            // of the first such item in ad-config order. Every later matching item reuses that id
            // and the shared sequence id.
            String adPlatform = positionConfigItem.getAdPlatform();
            if (StringDecoder.decode("").equals(adPlatform)) {
                if (targetCSJPrimeId == null) {
                    targetCSJPrimeId = positionConfigItem.getAdId();//给csj广告类可以赋值用主账号广告位id
                    LogUtils.logd(null, StringDecoder.decode("") + requestPosId + StringDecoder.decode("") + csjSeqId + StringDecoder.decode("") + targetCSJPrimeId);
                }
                loader.targetCSJPrimeId = targetCSJPrimeId;
                loader.randomCsjSeqId = csjSeqId;
            }
            // Set after all filters so that only loaders that will join a layer receive the limit
            // config.
            loader.setLimitConfig(positionConfigBean);


            // A new layer opens whenever the priority differs from the previous item's, so equal
            // priorities group together only when adjacent. For example, priorities 1,1,2,1 give
            // three layers: two loaders, then one, then one.
            int p = positionConfigItem.getPriorityS();

            // 优先级变化时新建一层，并接到上一层之后
            if (priority != p) {
                StratifyGroupOptions options = new StratifyGroupOptions();
                options.setAdWorker(worker);
                options.setPriority(p);
                options.setPosition(requestPosId);
                options.setAdListener(listener);
                options.setContext(context);
                options.setParams(params);
                options.setStgId(positionConfigBean.getStgId());
                options.setSessionId(sessionId);
                options.setAdPositionType(adPositionType);
                PriorityStratifyGroup nextStrategyStep;
                if (preLoad) {
                    // Every preload layer holds a reference to the same bid group, if one exists.
                    // The client branch does the same with the client bid head.
                    PreloadPriorityStratifyGroup priorityServerListStrategyStep = new PreloadPriorityStratifyGroup(options);
                    if (null != loadStrategyHead) {
                        priorityServerListStrategyStep.setBidGroup(loadStrategyHead);
                    }
                    priorityServerListStrategyStep.setStratifyCount(stratifyCount);
                    nextStrategyStep = priorityServerListStrategyStep;
                } else {
                    ClientPriorityStratifyGroup priorityClientListStrategyStep = new ClientPriorityStratifyGroup(options);
                    if (null != priorityClientListStrategyHead) {
                        priorityClientListStrategyStep.setBidGroup(priorityClientListStrategyHead);
                    }
                    priorityClientListStrategyStep.setStratifyCount(stratifyCount);
                    nextStrategyStep = priorityClientListStrategyStep;
                }

                // The first layer becomes the head. Each later layer is appended to the current
                // tail, which then moves forward, giving a singly linked chain in ad-config order.
                if (headStrategyStep == null) {
                    headStrategyStep = nextStrategyStep;
                    currentStrategyStep = headStrategyStep;
                } else {
                    currentStrategyStep.setNextGroup(nextStrategyStep);
                    currentStrategyStep = nextStrategyStep;
                }
                priority = p;
            }
            currentStrategyStep.addLoader(loader);
            // Like the bid loop, the loader records the layer's best-waiting value when it is
            // added.
            loader.getStatisticsAdBean().setStratifyBestWaiting(currentStrategyStep.getStratifyBestWaiting());
        }

        // Runs after both loops so that bid loaders get the final prime id. That id stays null if
        // no ad item matched the platform constant.
        assignCsjSeqId(priorityClientListStrategyHead, priorityServerListStrategyHead, targetCSJPrimeId,  csjSeqId, requestPosId);

        //给bid责任链的尾巴赋值
        if (preLoad) {
            if (priorityServerListStrategyHead != null) {
                if (headStrategyStep != null) {
                    priorityServerListStrategyHead.setPriorityGroup(headStrategyStep);
                    return priorityServerListStrategyHead;
                } else {
                    return priorityServerListStrategyHead;
                }
            } else {
                return headStrategyStep;
            }
        } else {
            if (priorityClientListStrategyHead != null) {
                if (headStrategyStep != null) {
                    priorityClientListStrategyHead.setPriorityGroup(headStrategyStep);
                    return priorityClientListStrategyHead;
                } else {
                    return priorityClientListStrategyHead;
                }
            } else {
                return headStrategyStep;
            }
        }
    }

    /**
     * Returns a configured loader, or null after reporting why none is usable. Reports use code
     * 501 for an unregistered platform and 502 when only a placeholder could be built.
     */
    private static AdLoader createLoaderForItem(String sessionId, Context context, PositionConfigBean.PositionConfigItem item, IAdListener2 listener, AdWorkerParams params, TaggedParams sceneAdRequest, long requestConfigTimeCost, String requestPosId, AdWorker worker, int cacheExpireTime) {
        String adPlatform = item.getAdPlatform();

        AdSource source = SourceManager.getInstance().getAdSource(adPlatform);
        // With no registered source, a placeholder loader is built on a FallbackAdSource only to
        // obtain a statistics bean for the 501 report, and then it is discarded.
        if (source == null) {
            LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
            FallbackAdSource fallbackAdSource = new FallbackAdSource(adPlatform);
            StatisticsReporter.reportError(new PlaceholderAdLoader(context, fallbackAdSource, item, listener, params, requestPosId).getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }

        AdLoader loader = AdLoaderFactory.createLoader(context, source, item, listener, params, requestPosId);

        // Request, session, worker and cache settings are applied before the placeholder check, so
        // the 502 report below carries the session id.
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestConfigTimeCost);
        loader.setTargetWorker(worker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTime);

        loader.getStatisticsAdBean().setSessionId(sessionId);

        // createLoader returns a placeholder only when neither factory could build a loader, so
        // this marks the platform as unsupported.
        if (loader instanceof PlaceholderAdLoader) {
            StatisticsReporter.reportError(loader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }

        return loader;
    }

    /**
     * Walks the bid group's loaders through firstLoader and getNextLoader. Loaders whose source
     * type equals a decoded constant get the prime id and sequence id. Because one call never
     * creates both bid heads, the client-before-server order only picks whichever one exists.
     * Priority-layer loaders are matched by platform in the ad-config loop, not here.
     */
    private static void assignCsjSeqId(ClientBidStratifyGroup priorityClientListStrategyHead, BidStratifyGroup priorityServerListStrategyHead, String targetCSJPrimeId,  int csjSeqId, String requestPosId) {
        LogUtils.logd(null, StringDecoder.decode("") + requestPosId + StringDecoder.decode("") + csjSeqId + StringDecoder.decode("") + targetCSJPrimeId);
        AdLoader s;
        if (priorityClientListStrategyHead != null) {
            s = priorityClientListStrategyHead.firstLoader;
        } else if (priorityServerListStrategyHead != null) {
            s = priorityServerListStrategyHead.firstLoader;
        } else {
            s = null;
        }
        while (s != null) {
            String sourceType = null;
            // A loader without a source keeps a null source type, so it never matches.
            if (s.getSource() != null) {
                sourceType = s.getSource().getSourceType();
            }
            if (StringDecoder.decode("").equals(sourceType)) {
                s.targetCSJPrimeId = (targetCSJPrimeId);
                s.randomCsjSeqId = (csjSeqId);
            }
            s = s.getNextLoader();
        }
    }

    /**
     * Holds no state. Each check reads global limits from AdConfigManager and counts from
     * AdShowCountRecorder. A true result means skip the item, and any missing config or
     * non-positive limit means not limited.
     */
    private static final class LimitChecker {
        /**
         * 检查总量限制
         */
        public boolean isTotalLimitReached(PositionConfigBean.PositionConfigItem item) {

            //第1关：平台白名单检查
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // Items on one decoded platform are exempt from the total cap.
            if (item.getAdPlatform().equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.GlobalLimits limits = AdConfigManager.getInstance().getGlobalLimits();

            //第2关：配置合法性检查
            if (limits == null) {
                return false;
            }

            GlobalConfigBean.GlobalLimits.PlatformLimits platformLimits = limits.getPlatformLimits();

            if (platformLimits == null) {
                return false;
            }

            // A total limit of zero or less means the total cap is off.
            int totalLimit = platformLimits.totalLimit;
            //第3关：限制值有效性检查
            if (totalLimit <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false; // 未配置有效限制时不限制
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            //第4关：总量计数检查
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalLimit);
            int totalShown = AdShowCountRecorder.getInstance().getTotalShowCount();
            int commonShown = AdShowCountRecorder.getInstance().getPlatformShowCount(StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalShown);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + commonShown);
            // Shows on one decoded platform are excluded from the total. For example, with
            // totalLimit 20 and 25 shows in total, 6 of them on that platform gives 19, so the cap
            // is not reached; 5 gives 20, so it is reached.
            int count = totalShown - commonShown;
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + count);
            if (count >= totalLimit) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
        }

        /**
         * 检查单广告位限制
         */
        public boolean isPositionLimitReached(PositionConfigBean.PositionConfigItem item) {
            // 第1关：平台白名单检查
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = item.getAdPlatform();
            // Uses the item's own position type, not the position-level type used to build the
            // groups.
            int adPositionType = item.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            // Requires platform limits even though only the position switch and caps map are read
            // afterwards. Without platform limits this cap is off.
            GlobalConfigBean.GlobalLimits limits = AdConfigManager.getInstance().getGlobalLimits();
            if (limits == null || limits.getPlatformLimits() == null) {
                return false;
            }

            // 第2关：开关检查
            if (limits.isPositionCapEnabled()) {
                // Counts shows for this position type and compares them with its entry in the caps
                // map. A missing entry, a null value or a value of zero or less means no cap. For
                // example, a cap of 10 with 10 shows returns true.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

                int count = AdShowCountRecorder.getInstance().getPositionTypeShowCount(adPositionType);
                Map<Integer, Integer> positionCaps = limits.getPositionCaps();

                // 第3关：广告位配置检查
                if (positionCaps.containsKey(adPositionType)) {
                    Integer limit = positionCaps.get(adPositionType);
                    if (limit != null) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + limit);
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + count);

                        // 第4关：限制值有效性检查
                        if (limit > 0) {
                            // 第5关：单广告位计数检查
                            if (count >= limit) {
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                return true;
                            } else {
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                            }
                        }
                    }
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            return false; // 未触发限制，返回false让程序继续
        }

        /**
         * 检查平台总量限制
         */
        public boolean isPlatformLimitReached(PositionConfigBean.PositionConfigItem item) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = item.getAdPlatform();
            // Unlike the total and position checks, this one exempts no platform. Every item is
            // looked up against the four configured platforms.
            GlobalConfigBean.GlobalLimits limits = AdConfigManager.getInstance().getGlobalLimits();

            //第2关：配置合法量检查
            if (limits == null || limits.getPlatformLimits() == null) {
                return false;
            }

            GlobalConfigBean.GlobalLimits.PlatformLimits pl = limits.getPlatformLimits();
            // Four decoded platform names map to four configured limits in order. Any other
            // platform gets -1, which the check below treats as having no cap.
            int limit;

            //第3关：平台配置检查
            if (adPlatform.equals(StringDecoder.decode(""))) {
                limit = pl.firstPlatformLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limit = pl.secondPlatformLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limit = pl.thirdPlatformLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limit = pl.fourthPlatformLimit;
            } else {
                limit = -1; // 未配置
            }
            //第4关：限制值有效性检查
            if (limit > 0) {
                // A platform whose show count has reached its positive limit is capped. For
                // example, a limit of 5 with 5 recorded shows returns true.
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + limit);
                int count = AdShowCountRecorder.getInstance().getPlatformShowCount(adPlatform);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + count);
                //第5关：计数检查
                if (count >= limit) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            return false;
        }
    }

    /**
     * Plain holder for createLoaderStratifyGroup's inputs. The worker also supplies the position
     * id, listener and params, and preLoad selects preload or client groups throughout.
     */
    public static final class StratifyArgs {
        public String sessionId;
        public boolean preLoad;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker worker;
        public TaggedParams sceneAdRequest;
        public long requestConfigTimeCost;
    }
}
