/*
 * Wraps the SDK's coin system behind one observer interface. Requests go to IUserService through
 * getUserInfo, addCoin and minusCoin, which pass no callback. Results come back as UserEvent posts
 * on EventBus, which handleEvent receives on the main thread and maps by their what code to
 * ISceneAdObserver calls. Registration happens in the constructor, so onDestroy must be called to
 * unregister this instance from the bus.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import text.guard.codec.StringDecoder;

import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用场景SDK的金币体系，把监听过程封装起来，
 * 回调出去统一的接口
 *
 */

public class SceneAdFacade {

    private Context context;
    private ISceneAdObserver observer;
    private IUserService userService;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.observer = observer;
        // From here until onDestroy, the default bus holds this instance and delivers every
        // UserEvent to it.
        EventBus.getDefault().register(this);
        userService = ServiceLocator.getService(IUserService.class);
    }

    public void getUserInfo() {
        // The null argument means the result reaches the observer only through a UserEvent with
        // code 2.
        userService.getUserInfoFromNet(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserEvent e) {
        if (e == null) {
            return;
        }
        // A null observer makes every event a no-op.
        if (observer == null) {
            return;
        }

        int what = e.getWhat();
        LogUtils.logd(null, StringDecoder.decode("") + what);
        // Codes 12 and 22 carry a UserInfoBean and 13 an error string. Code 2 carries a
        // UserInfoBean. Code 23 uses no data. Any other code is ignored.
        switch (what) {
            case 2:
                UserInfoBean userInfoBean = (UserInfoBean) e.getData();
                observer.userStateReturned(userInfoBean);
                break;

            case 12:
                UserInfoBean infoBean = (UserInfoBean) e.getData();
                // The awarded amount is reported first, then the new total coin balance.
                observer.onAddCoinSucceed(infoBean.getAwardCoin());
                observer.onCoinChanged(infoBean.getUserCoin());
                break;

            case 13:
                String errMsg = (String) e.getData();
                observer.onAddCoinFailed(errMsg);
                break;

            case 22:
                // Success is reported before the balance update, the reverse of the
                // data-then-callback pattern in other cases.
                observer.onMinusCoinSucceed();
                UserInfoBean infoBean2 = (UserInfoBean) e.getData();
                observer.onCoinChanged(infoBean2.getUserCoin());
                break;

            case 23:
                observer.onMinusCoinFailed();
                break;
            default:
                break;
        }
    }

    public void addCoin(int watchAdType, int coin, String tag) {
        userService.addCoin(watchAdType, coin, tag, null);
    }

    public void minusCoin(int watchAdType, int coin, String tag) {
        userService.subtractCoin(watchAdType, coin, tag);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
