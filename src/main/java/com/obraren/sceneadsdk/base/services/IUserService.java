/*
 * Service interface for user info and coin changes. addCoin and subtractCoin take the watch-ad
 * type, the amount and a tag.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;

/**
 * 用户模块：用户信息和金币账户，结果通过EventBus发出UserEvent
 */
public interface IUserService {

    void addJddFirstCoin(DualIdParams params);

    void getUserInfoFromNet(Object callback);

    void addCoin(int watchAdType, int coin, String tag, Object callback);

    void subtractCoin(int watchAdType, int coin, String tag);
}
