/*
 * Checks that JumpUtils hands each call to the service registered in ServiceLocator for it.
 * launchIdiomAnswer goes to ISupportService, and launchTuia goes to ITuiaAdService. The test-side
 * services record calls as Object arrays. Their list sizes are taken before the calls, so the test
 * reads only the entries it added, whatever startup recorded.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.SupportService;
import services.TuiaAdService;

@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {

    @Test
    public void jumpsReachTheirModules() {
        TestSdk.start();
        Context context = RuntimeEnvironment.getApplication();
        SupportService support = (SupportService) ServiceLocator.getService(ISupportService.class);
        TuiaAdService tuia = (TuiaAdService) ServiceLocator.getService(ITuiaAdService.class);
        // These sizes are the indexes where this test's entries will land.
        int supportCalls = support.getCalls().size();
        int tuiaLaunches = tuia.getLaunches().size();
        DualIdParams ids = new DualIdParams("1", "2");

        JumpUtils.launchIdiomAnswer(context, ids);
        JumpUtils.launchTuia(context, "open", 9, ids);

        // A support record holds the method name at 0 and the Intent at 2. The ids ride on the
        // Intent as a parcelable extra.
        Object[] call = support.getCalls().get(supportCalls);
        assertEquals("launchIdiomAnswer", call[0]);
        assertSame(ids, ((Intent) call[2]).getParcelableExtra(""));
        // A launch record holds the action at 1, the number at 2 and the ids object at 3.
        Object[] launch = tuia.getLaunches().get(tuiaLaunches);
        assertEquals("open", launch[1]);
        assertEquals(9, launch[2]);
        assertSame(ids, launch[3]);
    }
}
