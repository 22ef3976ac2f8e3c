/*
 * A bidding group used for preloading, with behavior unchanged from BidStratifyGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的竞价层
 */
public class PreloadBidStratifyGroup extends BidStratifyGroup {

    public PreloadBidStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }
}
