package com.obraren.sceneadsdk.support.functions.withdraw.request;

/**
 * 提现请求的标记接口
 */
public interface WithdrawCallback {
}
