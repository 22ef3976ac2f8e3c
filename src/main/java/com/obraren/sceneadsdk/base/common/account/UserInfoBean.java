/*
 * Carries two coin amounts from the user account, the coins just awarded and the current balance,
 * each behind a plain getter and setter.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户金币信息
 */
public class UserInfoBean {

    /**
     * 本次奖励的金币
     */
    private int awardCoin;

    /**
     * 用户当前的金币
     */
    private int userCoin;

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }
}
