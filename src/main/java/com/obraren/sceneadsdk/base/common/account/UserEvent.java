/*
 * Immutable user event made of an int code and an untyped payload. Receivers must check the code
 * before casting data, because the payload's type depends on the code.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户模块通过EventBus发出的事件
 * <p>
 * 2 用户信息返回（UserInfoBean），12 加金币成功（UserInfoBean），13 加金币失败（错误信息），
 * 22 扣金币成功（UserInfoBean），23 扣金币失败
 */
public class UserEvent {

    private final int what;
    private final Object data;

    public UserEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
