/*
 * A priority group used for preloading, with behavior unchanged from PriorityStratifyGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的优先级层
 */
public class PreloadPriorityStratifyGroup extends PriorityStratifyGroup {

    public PreloadPriorityStratifyGroup(StratifyGroupOptions options) {
        super(options);
    }
}
