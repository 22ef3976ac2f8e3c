/*
 * Holds one layer of loaders as a singly linked list through AdLoader.nextLoader, appended in
 * order, and links to a following priority group. Its best-wait time is read once, at
 * construction, from AdConfigManager for the options' position type.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;

/**
 * 分层组：一层里的加载器按加入顺序串起来，层与层按顺序相连
 */
public abstract class StratifyGroup {

    protected final StratifyGroupOptions options;

    /**
     * 本层第一个加载器，其余经 {@link AdLoader#getNextLoader()} 串起
     */
    AdLoader firstLoader;

    private AdLoader lastLoader;

    /**
     * 本层同时加载的个数
     */
    int stratifyCount;

    /**
     * 下一层
     */
    StratifyGroup nextGroup;

    /**
     * 本层等待最优广告的时间，毫秒
     */
    private final long stratifyBestWaiting;

    public StratifyGroup(StratifyGroupOptions options) {
        this.options = options;
        // The options must carry the position type before construction. When no config matches
        // that type, this value is the default of 0.
        this.stratifyBestWaiting = AdConfigManager.getInstance().getConfigItem(options.getAdPositionType()).bestWaiting;
    }

    public void addLoader(AdLoader loader) {
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            // lastLoader lets each append run in constant time. Adding the current last loader a
            // second time would make it point to itself.
            lastLoader.setNextLoader(loader);
        }
        lastLoader = loader;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public void setStratifyCount(int stratifyCount) {
        this.stratifyCount = stratifyCount;
    }

    public void setNextGroup(PriorityStratifyGroup next) {
        this.nextGroup = next;
    }
}
