/*
 * Serializable carrier for wheel settings, with a fixed serialVersionUID and no fields of its own.
 */
package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * 转盘配置，由跳转参数解析后交给转盘页面
 */
public class WheelConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
