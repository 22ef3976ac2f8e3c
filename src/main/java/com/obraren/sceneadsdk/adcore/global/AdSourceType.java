/*
 * Ad format categories, with OTHER covering anything outside the six named ones.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告类型
 */
public enum AdSourceType {
    FEED,
    REWARD_VIDEO,
    SPLASH,
    INTERACTION,
    BANNER,
    FULL_VIDEO,
    OTHER
}
