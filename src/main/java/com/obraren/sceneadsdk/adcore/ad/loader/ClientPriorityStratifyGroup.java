/*
 * A priority group for client requests that adds nothing to the behavior of PriorityStratifyGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 客户端请求的优先级层
 */
public class ClientPriorityStratifyGroup extends PriorityStratifyGroup {

    public ClientPriorityStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }
}
