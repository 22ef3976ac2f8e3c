// Stand-in for the user module the SDK calls but doesn't hold (IUserService): the user's coin account.
// It keeps a balance and answers each call with the UserEvent that SceneAdFacade handles, posted on
// EventBus: 2 user info, 12/13 coins added / not added, 22/23 coins taken / too few coins.
package services;

import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.IUserService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserService implements IUserService {

    private int balance;

    /** The first-coin requests handed in, in order. */
    private final List<DualIdParams> firstCoinRequests = new CopyOnWriteArrayList<>();

    @Override
    public void addJddFirstCoin(DualIdParams params) {
        firstCoinRequests.add(params);
    }

    @Override
    public void getUserInfoFromNet(Object callback) {
        EventBus.getDefault().post(new UserEvent(2, info(0)));
    }

    @Override
    public void addCoin(int watchAdType, int coin, String tag, Object callback) {
        UserEvent event;
        synchronized (this) {
            if (coin <= 0) {
                event = new UserEvent(13, "coin to add must be positive: " + coin);
            } else {
                balance += coin;
                event = new UserEvent(12, info(coin));
            }
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void subtractCoin(int watchAdType, int coin, String tag) {
        UserEvent event;
        synchronized (this) {
            if (coin > balance) {
                event = new UserEvent(23, null);
            } else {
                balance -= coin;
                event = new UserEvent(22, info(0));
            }
        }
        EventBus.getDefault().post(event);
    }

    public List<DualIdParams> getFirstCoinRequests() {
        return firstCoinRequests;
    }

    private synchronized UserInfoBean info(int awardCoin) {
        UserInfoBean bean = new UserInfoBean();
        bean.setAwardCoin(awardCoin);
        bean.setUserCoin(balance);
        return bean;
    }
}
