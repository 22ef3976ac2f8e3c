package com.obraren.sceneadsdk.base.services;

/**
 * 推送模块
 */
public interface IJPushService {

    /**
     * 推送消息详情页
     */
    Class<?> getDetailActivity();
}
