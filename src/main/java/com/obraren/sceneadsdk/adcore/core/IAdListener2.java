package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告请求者的回调
 */
public interface IAdListener2 extends IAdListener {
}
