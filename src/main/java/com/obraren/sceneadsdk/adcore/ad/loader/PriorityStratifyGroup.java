/*
 * A group of loaders that also keeps a link to the bidding group it is compared with. setBidGroup
 * sets that link, and it is null until then.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 优先级层：同一优先级的加载器，与竞价层比价
 */
public abstract class PriorityStratifyGroup extends StratifyGroup {

    /**
     * 比价的竞价层
     */
    BidStratifyGroup bidGroup;

    public PriorityStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }

    public void setBidGroup(BidStratifyGroup bidGroup) {
        this.bidGroup = bidGroup;
    }
}
