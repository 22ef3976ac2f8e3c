/*
 * Runs the SDK's server calls against the EchoServer that TestSdk.start returns. Covered are the
 * config fetch by id with its cache, withdraw with its EventBus start and end messages, the
 * encrypted withdraw submit, privacy and device reports, the pre-download config, and the failing
 * paths. Requests are asynchronous, so tests wait with TestSdk.await on callback lists or on the
 * backend's received requests. Each canned answerWith is reset to null in a finally, so a failed
 * assertion cannot leave it set for the steps that follow.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.predownload.PreDownloadRepository;
import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;
import com.obraren.sceneadsdk.base.common.message.EventMessage;
import com.obraren.sceneadsdk.base.net.metrics.ServerRequest;
import com.obraren.sceneadsdk.deviceActivate.activation.DeviceActivateUploader;
import com.obraren.sceneadsdk.deviceActivate.activation.DeviceInfoUploader;
import com.obraren.sceneadsdk.privacyAgreement.report.PrivacyReporter;
import com.obraren.sceneadsdk.support.functions.config.ConfigManager;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawBean;
import com.obraren.sceneadsdk.support.functions.withdraw.request.WithdrawManager;
import com.obraren.sceneadsdk.support.functions.withdraw.request.WithdrawRequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.EchoServer;

/** The server-facing calls against the backend stand-in (every hidden JSON key is ""). */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /**
     * Collects the code of every EventMessage and keeps the latest data, so withdraw can check the
     * start and end codes and the result bean.
     */
    public static class Events {
        final List<Integer> whats = new ArrayList<>();
        Object last;

        @Subscribe
        public void on(EventMessage message) {
            whats.add(message.getWhat());
            last = message.getData();
        }
    }

    /**
     * Only POST requests count, and the body must match exactly.
     */
    private static boolean received(EchoServer backend, String body) {
        return backend.getReceived().stream().anyMatch(r -> r.method.equals("POST") && r.body.equals(body));
    }

    /**
     * The callback writes each result as "ok:value". A cached answer fills the list before fetch
     * returns, while a server answer arrives later and must be awaited.
     */
    private static List<String> fetch(int id) {
        List<String> results = new ArrayList<>();
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).fetchValue(id, (ok, value) -> results.add(ok + ":" + value));
        return results;
    }

    /**
     * requestWithdraw posts code 1 before it returns, so that is asserted at once. The end message
     * comes later: 2 on success, 3 on failure. The helper waits for it, then unregisters.
     */
    private static Events withdraw() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        WithdrawManager.getInstance(RuntimeEnvironment.getApplication()).requestWithdraw();
        assertEquals(1, (int) events.whats.get(0));
        TestSdk.await(() -> events.whats.size() == 2);
        EventBus.getDefault().unregister(events);
        return events;
    }

    @Test
    public void configByIdAsksTheServerOnceThenUsesTheCache() {
        EchoServer backend = TestSdk.start();
        List<String> results = fetch(5);
        TestSdk.await(() -> results.size() == 1);
        assertEquals("true:5", results.get(0));
        // The fetched id travels in the request body.
        assertTrue(received(backend, "{\"\":{\"\":5}}"));
        // answered at once, from the cache: a request would answer later
        assertEquals("[true:5]", fetch(5).toString());
    }

    @Test
    public void withdrawPostsStartedThenSucceeded() throws Exception {
        EchoServer backend = TestSdk.start();
        // Set so that the withdraw request body carries this user id.
        AdCoreConfig.getParams().setUserId("u7");
        Events events = withdraw();
        assertEquals("[1, 2]", events.whats.toString());
        // A successful withdraw leaves the bean's message null.
        assertNull(((WithdrawBean) events.last).getMsg());
        assertTrue(received(backend, "{\"\":{\"\":\"u7\"}}"));

        // the builder's encrypted submit: the withdraw fields travel AES-encrypted with the params' key
        List<JSONObject> answers = new ArrayList<>();
        // The answer keeps the plain param "k" as given. The encrypted fields arrive under the ""
        // key as Base64 text.
        new WithdrawRequestBuilder(RuntimeEnvironment.getApplication()).begin().setSuccessListener(answers::add)
                .addParam("k", "v").submitEncrypted("alipay", 1, 2.0, 3);
        TestSdk.await(() -> answers.size() == 1);
        assertEquals("v", answers.get(0).getString("k"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        // Base64 NO_WRAP decoding comes first, then AES/ECB/PKCS5 decryption with the params' key.
        // The result is the JSON of the submitted method.
        byte[] plain = cipher.doFinal(Base64.decode(answers.get(0).getString(""), Base64.NO_WRAP));
        assertEquals("{\"\":\"alipay\"}", new String(plain));
    }

    @Test
    public void privacyReportIsPosted() {
        EchoServer backend = TestSdk.start();
        // The last argument, the type, is what appears in the posted body.
        PrivacyReporter.getInstance().upload("link", "pos", "type");
        TestSdk.await(() -> received(backend, "{\"\":{\"\":\"type\"}}"));
    }

    @Test
    public void deviceReportsArePostedAndAnswered() {
        EchoServer backend = TestSdk.start();
        Application app = RuntimeEnvironment.getApplication();
        List<JSONObject> answers = new ArrayList<>();
        // The full and basic info uploads hand the answer to the listener. The activation and
        // status reports can only be seen in the backend's received requests.
        new DeviceActivateUploader(app).uploadFullDeviceInfo(answers::add, null);
        new DeviceActivateUploader(app).reportActivation("from");
        new DeviceInfoUploader(app).uploadBasicDeviceInfo(answers::add, null);
        new DeviceInfoUploader(app).reportStatus(3, "status");
        TestSdk.await(() -> answers.size() == 2 && received(backend, "{\"\":{\"\":\"from\"}}")
                && received(backend, "{\"\":{\"\":\"status\"}}"));
        // The first answer carries a "" key.
        assertTrue(answers.get(0).has(""));
    }

    @Test
    public void preDownloadConfigIsParsedFromTheAnswer() {
        EchoServer backend = TestSdk.start();
        List<String> results = new ArrayList<>();
        PreloadCallback<PreloadConfig> callback = new PreloadCallback<PreloadConfig>() {
            @Override
            public void onSuccess(PreloadConfig data) {
                results.add(data.toString());
            }

            @Override
            public void onFail(String error) {
                results.add("fail");
            }
        };
        // The canned answer is set before the request. The position ids come from it, and
        // flowMaxSize stays 0 because the answer has no value for it.
        backend.answerWith("{\"\":{\"\":[\"p1\",\"p2\"]}}");
        try {
            PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), callback);
            TestSdk.await(() -> results.size() == 1);
        } finally {
            backend.answerWith(null);
        }
        assertEquals("PreloadConfig{positionIds=[p1, p2], flowMaxSize=0}", results.get(0));
        // the stand-in answers the bodiless GET with nothing: not JSON
        PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), callback);
        // The failed parse reaches the callback through onFail.
        TestSdk.await(() -> results.size() == 2);
        assertEquals("fail", results.get(1));
    }

    @Test
    public void failingPaths() throws Exception {
        EchoServer backend = TestSdk.start();
        // an id of 0 is refused without a request
        assertEquals("[false:null]", fetch(0).toString());
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).launchById(0);
        // launchById with id 0 leaves a toast, and its text is what the assertion compares.
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // a non-zero code: the config is not given, the withdraw fails with the server's message
        backend.answerWith("{\"\":7}");
        try {
            List<String> results = fetch(11);
            TestSdk.await(() -> results.size() == 1);
            assertEquals("false:null", results.get(0));
            // With the code 7 answer, the withdraw ends with 3 instead of 2, and the server's
            // message becomes the toast.
            assertEquals("[1, 3]", withdraw().whats.toString());
            assertEquals("7", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.answerWith(null);
        }

        // server down
        EchoServer down = EchoServer.start();
        // A server that has been started and then stopped leaves a host where nothing listens.
        // Every request sent there fails to connect.
        down.stop();
        // AdCoreConfig keeps this host, so the fetch and withdraw below both go to the dead
        // server.
        AdCoreConfig.getParams().setServerHost(down.getHost());
        List<String> results = fetch(12);
        TestSdk.await(() -> results.size() == 1);
        assertEquals("false:null", results.get(0));
        // An unreachable server also ends the withdraw with failure code 3.
        assertEquals("[1, 3]", withdraw().whats.toString());

        // ServerRequest.postJson: its header's hidden name is "", which okhttp refuses before sending
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ServerRequest.postJson(
                RuntimeEnvironment.getApplication(), backend.getHost(), new JSONObject(), null, null));
        assertEquals("name is empty", e.getMessage());
    }
}
