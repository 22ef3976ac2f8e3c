/*
 * Listener for the coin system: the user info result, the balance after a change, and success or
 * failure of adding and deducting coins. Only a failed addition carries an error message.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * 金币体系的回调，由{@link SceneAdFacade}通知
 */
public interface ISceneAdObserver {

    void userStateReturned(UserInfoBean userInfoBean);

    void onAddCoinSucceed(int awardCoin);

    void onCoinChanged(int userCoin);

    void onAddCoinFailed(String errMsg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();
}
