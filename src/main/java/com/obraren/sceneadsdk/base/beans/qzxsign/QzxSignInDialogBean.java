package com.obraren.sceneadsdk.base.beans.qzxsign;

/**
 * 签到弹窗数据，由跳转参数解析
 */
public class QzxSignInDialogBean {
}
