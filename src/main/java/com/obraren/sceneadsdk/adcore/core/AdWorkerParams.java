package com.obraren.sceneadsdk.adcore.core;

/**
 * 宿主请求广告时带的参数
 */
public class AdWorkerParams {
}
