/*
 * Runs SceneAdFacade calls against the test backend and records every ISceneAdObserver callback as
 * a string, in arrival order. The whole sequence is then compared at once. The starting coin
 * balance comes from the first callback, so the later amounts are built from it. Each step's
 * expected entries follow from the balance the step before it left.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeTest {

    /**
     * Holds callbacks in arrival order. The test compares this whole list, so any extra or missing
     * callback fails it.
     */
    private final List<String> events = new ArrayList<>();

    private final ISceneAdObserver observer = new ISceneAdObserver() {
        public void userStateReturned(UserInfoBean bean) {
            events.add("user " + bean.getUserCoin());
        }

        public void onAddCoinSucceed(int awardCoin) {
            events.add("added " + awardCoin);
        }

        public void onCoinChanged(int userCoin) {
            events.add("coins " + userCoin);
        }

        public void onAddCoinFailed(String errMsg) {
            events.add("add failed");
        }

        public void onMinusCoinSucceed() {
            events.add("minus");
        }

        public void onMinusCoinFailed() {
            events.add("minus failed");
        }
    };

    @Test
    public void coinsReachTheObserver() {
        TestSdk.start();
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), observer);
        facade.getUserInfo();
        TestSdk.idle();
        // Takes the balance N out of the first entry, "user N".
        int coins = Integer.parseInt(events.get(0).substring("user ".length()));
        // Adding 10 gives "added 10" and then "coins N+10".
        facade.addCoin(1, 10, "video");
        // The balance is now N+10, so taking N+10 leaves exactly 0. This gives "minus" and then
        // "coins 0".
        facade.minusCoin(1, coins + 10, "shop");
        // With 0 coins left, taking 1 more fails and reports "minus failed".
        facade.minusCoin(1, 1, "shop");
        // An award of 0 is refused, which gives "add failed".
        facade.addCoin(1, 0, "video");
        // After onDestroy, the answer to the next getUserInfo reaches no observer. The list ends
        // at "add failed", with no second "user" entry.
        facade.onDestroy();
        facade.getUserInfo();
        TestSdk.idle();
        assertEquals(Arrays.asList("user " + coins, "added 10", "coins " + (coins + 10), "minus", "coins 0",
                "minus failed", "add failed"), events);
    }
}
