/*
 * Drives AdStatisticController under Robolectric against the EchoServer that TestSdk.start
 * returns. It records a show, a click with one extra and an install for ad position 1001, then
 * sends an error stat tagged "error-stat-uuid". The test passes once any request the server kept
 * carries that tag in its body.
 */
package com.obraren.sceneadsdk.statistics.net;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.common.params.TaggedParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.EchoServer;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticControllerTest {

    /**
     * Ad events run through the config service to the upload; under the decoder stand-ins every event
     * name is "", so uploadEvent stops there. The error stat is its own request and reaches the backend.
     */
    @Test
    public void adEventsRunAndErrorStatReachesBackend() {
        EchoServer server = TestSdk.start();
        AdStatisticController controller = AdStatisticController.getInstance(RuntimeEnvironment.getApplication());
        TaggedParams params = new TaggedParams("1001", new DualIdParams("first", "second"));
        controller.adShowed(params, "value", "source", 1, null);
        Map<String, Object> extras = new HashMap<>();
        extras.put("extra", "1");
        controller.adClicked(params, "value", "source", 2, null, extras);
        controller.adInstall("1001", "value", "source", 0, null);
        controller.adErrorStat(500, "tips", "type", "ids", "error-stat-uuid");
        // Only the body is searched, so the check holds whatever path and method the error stat is
        // sent with.
        TestSdk.await(() -> server.getReceived().stream().anyMatch(r -> r.body.contains("error-stat-uuid")));
    }
}
