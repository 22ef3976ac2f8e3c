/*
 * Checks that each statistics entry point ends in exactly one stat upload to the backend. An
 * upload is recognised by its body: JSON whose "" object holds a JSONArray under "". The test
 * waits until the uploads from startup have settled and takes that count as the baseline. It then
 * fires eight entry points and waits for eight more uploads. Finally it settles again, so a ninth
 * upload would fail the test.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obraren.sceneadsdk.PluginStatistics;
import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.EchoServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsPipelineTest {

    /** Uploads of Stats that reached the backend: a body whose data holds an array of Stats. */
    private static long statUploads(EchoServer server) {
        // A body that is not JSON, or that lacks this shape, throws JSONException and is not
        // counted.
        return server.getReceived().stream().filter(received -> {
            try {
                return new JSONObject(received.body).getJSONObject("").get("") instanceof JSONArray;
            } catch (JSONException e) {
                return false;
            }
        }).count();
    }

    /** Waits until the backend has received nothing new for half a second. */
    private static long settledStatUploads(EchoServer server) throws InterruptedException {
        int count;
        do {
            // The received count is taken before the pause. The loop ends only when a sleep plus
            // an idle added nothing new.
            count = server.getReceived().size();
            Thread.sleep(500L);
            // Running main-looper work can send further requests, which the next round then
            // catches.
            TestSdk.idle();
        } while (count != server.getReceived().size());
        return statUploads(server);
    }

    @Test
    public void everyEntryPointEndsInOneStatUpload() throws Exception {
        EchoServer server = TestSdk.start();
        Context context = RuntimeEnvironment.getApplication();
        // the start uploads stats of its own (at least the plug-in request's): let them land first
        TestSdk.await(() -> statUploads(server) >= 1);
        // This baseline includes every startup upload, so the eight new ones are counted on top of
        // it.
        long before = settledStatUploads(server);

        StatisticsManager.getIns(context).doStatistics("event", new JSONObject());
        StatisticsManager.getIns(context).doAdComponentContainStatistics(Arrays.asList("first", "second"));
        SensorsDataTracker.getInstance().track("event", new JSONObject());
        ThirdPartyFactory.getStatistics().execUpload(context, "event", null);
        StatisticsReporter.reportLimited(new StatisticsAdBean(), 1);
        // The code and message form a second error report, separate from the ErrorReportBean one
        // below.
        StatisticsReporter.reportError(new StatisticsAdBean(), 501, "no source");
        StatisticsReporter.reportError(new ErrorReportBean());
        PluginStatistics.onPluginRequest(context);

        // The await alone would also pass with extra uploads. The settled count must then equal
        // exactly eight more than the baseline.
        TestSdk.await(() -> statUploads(server) >= before + 8);
        assertEquals(before + 8, settledStatUploads(server));
    }

    @Test
    public void statisticsUtilInsertsAdPath() {
        TestSdk.start();
        DualIdParams ids = new DualIdParams("first", "second");
        // every hidden key is "", so the second id is what stays under it
        assertEquals("{\"a\":1,\"\":{\"\":\"second\"}}", StatisticsUtil.insertAdPathToLaunchJson("{\"a\":1}", ids));
        // Text that is not JSON comes back unchanged.
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", ids));
        // Both ids are added as query parameters named "", first then second.
        assertEquals("http://host/page?=first&=second", StatisticsUtil.insertAdPathToUrl("http://host/page", ids));
        // An empty url stays empty, and no query is added.
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", ids));
    }
}
