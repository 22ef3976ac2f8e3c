/*
 * Plain data for the daily-earn dialog: the remaining award count, the dialog style once awards
 * run out, and the button's jump parameter. Setters store values with no range checks. Unset ints
 * read 0, and the jump parameter reads null.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 天天赚弹窗数据
 */
public class AdModuleExcitationBean {

    /**
     * 剩余可领取奖励次数
     */
    private int usableAwardCount;
    /**
     * 奖励领完后的弹窗样式
     */
    private int bouncedStyle;
    /**
     * 按钮的跳转参数
     */
    private String jumpUrl;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
