/*
 * Robolectric test that prints what AdCoreConfig kept and which ad sources SourceManager built,
 * then collects the HTTP requests the SDK's start sent to EchoServer and prints those too.
 * Robolectric creates ExampleApplication before start() runs, so the SDK is already initialized
 * when the test reads its state. The collection loop keeps idling the main looper, so work the SDK
 * posted there actually runs during the wait.
 */
package com.obraren.sceneadsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;

import backend.EchoServer;

/**
 * Runs the host app under Robolectric and prints what the SDK's start did.
 * The backend stand-in starts when ExampleApplication first reads BACKEND, before it starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleMain {

    /**
     * Static so that ExampleApplication reads the same server instance; start() stops it at the
     * end.
     */
    static final EchoServer BACKEND = startBackend();

    private static EchoServer startBackend() {
        try {
            // A static initializer cannot throw checked exceptions, so an IOException from
            // starting the server is rethrown unchecked.
            return EchoServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void start() throws InterruptedException {
        SceneAdParams params = AdCoreConfig.getParams();
        System.out.println("params kept: server host " + params.getServerHost() + ", prdid " + AdCoreConfig.getPrdid()
                + ", channel " + AdCoreConfig.getChannel() + ", user " + AdCoreConfig.getUserId()
                + ", process " + AdCoreConfig.getCurrentProcessName(AdCoreConfig.getContext()));
        for (AdSource source : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("source built: " + source.getClass().getName());
        }
        // the start's requests: wait until a second passes with no new one (10 s at most)
        long limit = System.currentTimeMillis() + 10_000L;
        long end = limit;
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            if (BACKEND.getReceived().size() > seen) {
                seen = BACKEND.getReceived().size();
                // Each new request moves the deadline to one second later, but never past limit;
                // for example, requests at 0.3 s and 0.8 s end the wait near 1.8 s.
                end = Math.min(limit, System.currentTimeMillis() + 1_000L);
            }
            // Runs tasks posted to the Robolectric main looper; without this, main-thread
            // callbacks would never run inside the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        for (EchoServer.Received received : BACKEND.getReceived()) {
            System.out.println("reached the backend: " + received.method + " " + received.path + " " + received.body);
        }
        BACKEND.stop();
    }
}
