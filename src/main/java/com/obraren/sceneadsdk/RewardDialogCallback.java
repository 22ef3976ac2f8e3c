package com.obraren.sceneadsdk;

/**
 * 天天赚弹窗页面对弹窗的回调
 */
public interface RewardDialogCallback {

    /**
     * @return 弹窗是否是自动弹出的
     */
    boolean isAutoPop();

    /**
     * 关闭弹窗
     */
    void requestClose();

    /**
     * 结束弹窗所在的页面
     */
    void finishPage();

    /**
     * 执行跳转
     * @param url 跳转参数
     */
    void handleJump(String url);
}
