/*
 * Runs plug-in and app downloads against a local HttpServer that is started fresh for each test.
 * serve logs every path, with its Range header if present, into requests. It returns 404 for paths
 * starting with /bad, streams a fixed 200,000-byte array for .apk and .jar paths, and answers
 * anything else with listAnswer. A /slow path requested without a Range sends half the bytes and
 * then blocks on the release latch, which gives a test a mid-download point to pause at.
 * stopServer counts the latch down, so no handler stays blocked once a test ends.
 */
package com.obraren.sceneadsdk.adcore;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private static final byte[] APK = new byte[200_000];
    private static final int HALF = APK.length / 2;

    static {
        // The seeded Random(1) fills the array with the same bytes on every run, so downloaded
        // files can be compared byte for byte.
        new Random(1).nextBytes(APK);
    }

    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * A copy-on-write list, because handlers add to it on server pool threads while the test
     * thread reads and compares it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String listAnswer = "{}";
    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and host is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a stalled /slow handler does not
        // hold up the resume request or later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    /** *.apk/*.jar: the bytes (a Range goes on from its offset; /slow* stalls after half); bad*: 404; else the list. */
    private void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Entries look like "/slow.apk" or, for a resume, "/slow.apk bytes=100000-", which is the
        // form the tests compare against.
        requests.add(path + (range == null ? "" : " " + range));
        try (OutputStream out = exchange.getResponseBody()) {
            if (path.startsWith("/bad")) {
                exchange.sendResponseHeaders(404, -1);
            } else if (path.endsWith(".apk") || path.endsWith(".jar")) {
                // Every non-digit is stripped from the header, so "bytes=100000-" yields an offset
                // of 100000.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The declared length is what remains from the offset: a resume from 100000
                // answers 206 with 200,000 − 100,000 = 100,000 bytes.
                exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
                if (path.startsWith("/slow") && range == null) {
                    out.write(APK, 0, HALF);
                    out.flush();
                    release.await(10, TimeUnit.SECONDS);
                    // After release, from moves to HALF, so the final write sends only the second
                    // 100,000 bytes after the half already written.
                    from = HALF;
                }
                out.write(APK, from, APK.length - from);
            } else {
                byte[] body = listAnswer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                out.write(body);
            }
        } catch (Exception ignored) {
            // the client went away (pause)
        }
    }

    /** A list of two plug-ins, one of which fails; results and file records. */
    @Test
    public void pluginsDownloadAndRecordFiles() throws Exception {
        TestSdk.start();
        Application app = RuntimeEnvironment.getApplication();
        // This one decoded name is used below as the list field, the preferences file name, the
        // version key prefix and the to-delete key.
        String hidden = common.guard.strings.StringDecoder.decode("");
        String ok = host + "/plugin1.jar";
        String bad = host + "/bad.jar";
        JSONArray list = new JSONArray().put(new JSONObject().put("url", ok).put("version", "1.2"))
                .put(new JSONObject().put("url", bad).put("version", "3"));
        String key = common.strings.codec.StringCodec.decode("");
        // JSONObject.put replaces the value for a repeated key, so the answer ends up with one
        // field that maps to the object holding the plug-in list.
        listAnswer = new JSONObject().put(key, 0).put(key, new JSONObject().put(hidden, list)).toString();
        File dir = new File(PluginUtils.getPluginFilePath(app));
        dir.mkdirs();
        // A jar already sitting in the plug-in folder, which the run is expected to list for
        // deletion.
        File old = new File(dir, "old.jar");
        assertTrue(old.createNewFile());
        // TestSdk.start pointed the SDK at the EchoServer, so the host is switched to this test's
        // server.
        AdCoreConfig.getParams().setServerHost(host);

        // A one-element array lets the completion lambda set a flag that await then polls.
        boolean[] done = {false};
        PluginController.getIns(app).startRequestPlugin(app, 1, () -> done[0] = true);
        TestSdk.await(() -> done[0]);

        Map<String, Boolean> results = PluginController.getIns(app).getPluginDownResultMap();
        // Results are keyed by URL: the served jar maps to true, and the 404 jar maps to false
        // without stopping the other download.
        assertEquals(Boolean.TRUE, results.get(ok));
        assertEquals(Boolean.FALSE, results.get(bad));
        File plugin = new File(dir, "plugin1.jar");
        assertArrayEquals(APK, Files.readAllBytes(plugin.toPath()));
        PrefStore records = new PrefStore(app, hidden);
        // The version is stored under the decoded name followed by the file name, here
        // "plugin1.jar", and holds "1.2".
        assertEquals("1.2", records.getString(hidden + plugin.getName()));
        // The to-delete record is a string of absolute paths: it contains the stray old jar but
        // not the freshly downloaded plug-in.
        String toDelete = records.getString(hidden);
        assertTrue(toDelete.contains(old.getAbsolutePath()));
        assertFalse(toDelete.contains(plugin.getAbsolutePath()));
    }

    /** Download with its notification, pause and resume through the notification's action, install, pre-download. */
    @Test
    public void appDownloadPauseResumeAndPreDownload() throws Exception {
        TestSdk.start();
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new CopyOnWriteArrayList<>();
        // The callback records lifecycle events in the order they arrive, so the full sequence can
        // be asserted later.
        DownloadUrlUtils.getInstance(app).addCallback(new DownloadCallback() {
            public void onDownloadStart(String url) { events.add("start"); }
            public void onDownloadFail(String url) { events.add("fail"); }
            public void onDownloadComplete(String url) { events.add("complete"); }
            public void onDownloadPause(String url) { events.add("pause"); }
            public void onDownloadProgress(String url, int progress, long speed) { }
        });
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(app);
        String url = host + "/slow.apk";
        manager.download(url, "Slow", "com.test.slow", true);
        // Waiting for exactly HALF bytes on disk makes the pause land while the server handler is
        // stalled at the midpoint.
        TestSdk.await(() -> events.contains("start") && DownloadUrlUtils.getCurrentSize(url) == HALF);
        // the pause button's action, as the notification holds it
        Intent action = new Intent(codec.text.runtime.StringDecoder.decode("")).addCategory(app.getPackageName());
        PendingIntent pauseButton = PendingIntent.getBroadcast(app, DownloadUrlUtils.getDownloadId(url) >> 2, action,
                PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pauseButton);
        pauseButton.send();
        TestSdk.await(() -> events.contains("pause"));
        assertEquals(-2, DownloadUrlUtils.getStatus(url));
        // Unblocks the first handler so it can finish before the resume request is served.
        release.countDown();
        // Sending the same action a second time resumes the download, which shows up as a second
        // "start" event.
        pauseButton.send();
        TestSdk.await(() -> events.contains("complete"));
        assertArrayEquals(APK, Files.readAllBytes(new File(DownloadUrlUtils.getFilePath(url)).toPath()));
        // Exactly two requests: the full one, then one resuming from byte 100000, so the first
        // half is never fetched twice.
        assertEquals(Arrays.asList("/slow.apk", "/slow.apk bytes=" + HALF + "-"), requests);
        assertEquals(Arrays.asList("start", "pause", "start", "complete"), events);

        // handleAppInstall is expected to answer true only for a package recorded through
        // recordDownloadInfo.
        manager.recordDownloadInfo("com.test.slow", new AdPlanDto());
        assertTrue(manager.handleAppInstall("com.test.slow"));
        assertFalse(manager.handleAppInstall("com.test.other"));

        // four apps, at most three, the second fails: the third still comes, the fourth never
        List<PreDownloadDto> apps = new ArrayList<>();
        for (String name : new String[]{"pre1", "bad", "pre2", "pre3"}) {
            PreDownloadDto dto = new PreDownloadDto();
            dto.setMUrl(host + "/" + name + ".apk");
            dto.setMPackageName("com.test." + name);
            apps.add(dto);
        }
        // Cleared so that only the pre-download requests are compared below.
        requests.clear();
        manager.preDownload(apps, 3);
        // Only pre2 is awaited. The exact request list afterwards shows pre1 and bad were
        // requested before it, in that order.
        TestSdk.await(() -> DownloadUrlUtils.isDownloaded(host + "/pre2.apk"));
        assertTrue(DownloadUrlUtils.isDownloaded(host + "/pre1.apk"));
        assertEquals(-1, DownloadUrlUtils.getStatus(host + "/bad.apk"));
        assertEquals(Arrays.asList("/pre1.apk", "/bad.apk", "/pre2.apk"), requests);
    }
}
