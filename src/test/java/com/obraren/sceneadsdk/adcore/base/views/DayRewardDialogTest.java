/*
 * Tests which page the daily reward dialog picks and what its buttons do, under Robolectric. Every
 * case goes through the show helper, which builds the dialog on the Activity made in setUp, shows
 * it with a bean and an auto-pop flag, runs pending work and checks that it is showing. The tests
 * then look views up by id to tell the pages apart, click the jump and close buttons, and count
 * the LaunchHandlerChain entries in ShadowLog. setUp clears the log after the SDK and Activity
 * start, so only entries from the test's own clicks are counted.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DayRewardDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared last, so any entries written while the SDK and Activity start are gone before
        // the launch counts in jumpLaunchesAndCloses begin.
        ShadowLog.clear();
    }

    @Test
    public void showsPageTheBeanSelects() {
        // A count of 3 gives the count page even though the style is 1, so a positive count takes
        // priority over the bounced style.
        DayRewardDialog dialog = show(bean(3, 1, null), false);
        TextView count = dialog.findViewById(R.id.sceneadsdk_reward_usable_count);
        assertEquals("Rewards left today: 3", count.getText().toString());
        assertNull(dialog.findViewById(R.id.sceneadsdk_reward_bounced_one_message));

        // With a count of 0, the style decides: style 1 gives the bounced-one page.
        dialog = show(bean(0, 1, null), false);
        assertNotNull(dialog.findViewById(R.id.sceneadsdk_reward_bounced_one_message));

        // Style 2 gives the bounced-two page, and that layout has no count view at all.
        dialog = show(bean(0, 2, null), false);
        assertNotNull(dialog.findViewById(R.id.sceneadsdk_reward_bounced_two_message));
        assertNull(dialog.findViewById(R.id.sceneadsdk_reward_usable_count));

        // A null bean falls back to the count page.
        dialog = show(null, false);
        assertNotNull(dialog.findViewById(R.id.sceneadsdk_reward_usable_count));
    }

    @Test
    public void jumpLaunchesAndCloses() {
        DayRewardDialog dialog = show(bean(1, 0, "{\"\":{\"\":\"true\"}}"), false);
        dialog.findViewById(R.id.sceneadsdk_reward_jump).performClick();

        // the enter-from mark is added under the (hidden, "") launch data key, then AdCoreConfig.launch runs it
        assertEquals(1, ShadowLog.getLogsForTag("LaunchHandlerChain").size());
        assertTrue(ShadowLog.getLogsForTag("LaunchHandlerChain").get(0).msg.endsWith("{\"\":{\"\":\"\"}}"));
        // The jump dismisses the dialog. The Activity keeps running because autoPop was false.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // a jump with no launch data launches nothing
        dialog = show(bean(0, 1, null), false);
        dialog.findViewById(R.id.sceneadsdk_reward_jump).performClick();
        // The count is still the 1 from the first click, because ShadowLog is not cleared between
        // the two dialogs. The second click added no entry.
        assertEquals(1, ShadowLog.getLogsForTag("LaunchHandlerChain").size());
    }

    @Test
    public void closeDismissesAndFinishesAutoPoppedPage() {
        // Without auto-pop, close only dismisses the dialog.
        DayRewardDialog dialog = show(bean(2, 0, null), false);
        dialog.findViewById(R.id.sceneadsdk_reward_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // With autoPop true, close also finishes the hosting Activity.
        dialog = show(bean(0, 2, null), true);
        dialog.findViewById(R.id.sceneadsdk_reward_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        DayRewardDialog dialog = show(bean(1, 0, null), false);
        // The loading indicator is a separate Dialog, which the test finds as the latest one
        // Robolectric saw.
        dialog.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, loading);
        assertTrue(loading.isShowing());

        // A second show call reuses the loading dialog that is already open instead of making a
        // new one, so the latest dialog is unchanged.
        dialog.showLoadingDialog();
        assertSame(loading, ShadowDialog.getLatestDialog());
        dialog.hideLoadingDialog();
        assertFalse(loading.isShowing());
    }

    /**
     * Returns only a showing dialog. TestSdk.idle runs the queued work from show before the test
     * looks up views.
     */
    private DayRewardDialog show(AdModuleExcitationBean bean, boolean autoPop) {
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean, autoPop);
        TestSdk.idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Sets only the three fields that page choice and the jump read: the usable count, the bounced
     * style and the launch data given as jumpUrl.
     */
    private static AdModuleExcitationBean bean(int usableAwardCount, int bouncedStyle, String jumpUrl) {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setUsableAwardCount(usableAwardCount);
        bean.setBouncedStyle(bouncedStyle);
        bean.setJumpUrl(jumpUrl);
        return bean;
    }
}
