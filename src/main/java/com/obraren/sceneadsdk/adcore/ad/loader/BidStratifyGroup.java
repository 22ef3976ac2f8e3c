/*
 * A group whose loaders always get the bidding bit set when added; after that they chain like in
 * any group, and the next group is a priority group.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 竞价层：层里的加载器以竞价方式加载，之后接优先级层
 */
public abstract class BidStratifyGroup extends StratifyGroup {

    public BidStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }

    @Override
    public void addLoader(AdLoader loader) {
        loader.addLoadMode(AdLoader.LOAD_MODE_BIDDING);
        super.addLoader(loader);
    }

    /**
     * 竞价层之后的第一个优先级层
     */
    public void setPriorityGroup(PriorityStratifyGroup group) {
        setNextGroup(group);
    }
}
