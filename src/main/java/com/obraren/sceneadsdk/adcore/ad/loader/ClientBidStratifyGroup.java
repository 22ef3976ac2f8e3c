/*
 * A bidding group for client requests that adds nothing to the behavior of BidStratifyGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 客户端请求的竞价层
 */
public class ClientBidStratifyGroup extends BidStratifyGroup {

    public ClientBidStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }
}
