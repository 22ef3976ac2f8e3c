/*
 * Tests the launch path: launch data handed to AdCoreConfig.launch or LaunchUtils.launch, and the
 * Intent helpers that write the launch type and back route extras. setUp starts the SDK, registers
 * the plain Activity class as the main page and clears ShadowLog. Results are read from two
 * places: the shadow Application's queue of started activities and the log lines under the
 * AdCoreConfig and LaunchHandlerChain tags.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        TestSdk.start();
        app = RuntimeEnvironment.getApplication();
        // Gives the main-page launch a target class, which the test then checks against the
        // started Intent's component.
        AdCoreConfig.getParams().setMainActivityClass(Activity.class);
        ShadowLog.clear();
    }

    @Test
    public void launchDataOpensMainPageAndUpdatesAdvId() {
        // every hidden key is "": the launch data's one value is both the advert id and the main page flag
        AdCoreConfig.launch(app, LaunchUtils.makeLaunch("any", "{\"\":\"true\"}"));

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), main.getComponent().getClassName());
        // The launch comes from the Application context rather than an Activity. Android needs
        // FLAG_ACTIVITY_NEW_TASK in that case.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(logged("AdCoreConfig", "advId true"));
        // no launch type matches a handler, so the chain is reached and takes nothing
        assertTrue(logged("LaunchHandlerChain", "no handler took"));
    }

    @Test
    public void launchDataNoHandlerTakes() {
        // The value "web" is not "true", so no main page starts and no advId line is logged. The
        // chain still logs exactly once.
        LaunchUtils.launch(app, "{\"\":\"web\"}");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(logged("AdCoreConfig", "advId"));
        assertEquals(1, ShadowLog.getLogsForTag("LaunchHandlerChain").size());
    }

    @Test
    public void injectHelpers() throws Exception {
        Intent intent = new Intent();
        // With a null url, the type itself is stored under the extra.
        LaunchUtils.injectLaunchTypeToIntent(intent, "type", null);
        assertEquals("type", intent.getStringExtra(""));
        // A url replaces the type under the same extra.
        LaunchUtils.injectLaunchTypeToIntent(intent, "type", "url");
        assertEquals("url", intent.getStringExtra(""));
        // An empty type leaves the extra as it was, even when a url is given.
        LaunchUtils.injectLaunchTypeToIntent(intent, "", "other");
        assertEquals("url", intent.getStringExtra(""));

        LaunchUtils.injectBackRouteIntoIntent(intent, new JSONObject("{\"\":\"back\"}"));
        assertEquals("back", intent.getStringExtra(""));
        // A null route leaves the back route written before in place.
        LaunchUtils.injectBackRouteIntoIntent(intent, null);
        assertEquals("back", intent.getStringExtra(""));
    }

    /**
     * Matches on a substring of any entry under the tag. That is why the bare "advId" check in
     * launchDataNoHandlerTakes rejects every advId line.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
