/*
 * A plain holder of a position id, a raw value and a message.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 缓存数据异常的上报数据
 */
public class ErrorReportBean {

    public String positionId;

    public String rawValue;

    public String message;
}
