package com.obraren.sceneadsdk.statistics.cache.repository;

/**
 * 一条统计数据
 */
public class Stat {

    /**
     * 统计产生时的会话ID
     */
    public String sessionId;

    /**
     * 统计事件名称
     */
    public String eventName;

    /**
     * 统计参数（JSON 字符串）
     */
    public String content;

    /**
     * 统计缓存的时间
     */
    public long statCacheTime;

    /**
     * 是否已交给上传
     */
    public boolean uploadEnable;

    /**
     * 是否已上传成功
     */
    public boolean uploadSuccess;
}
