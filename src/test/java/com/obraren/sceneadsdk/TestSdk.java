/*
 * Starts the SDK as a host app would and lets tests drive the main looper. start launches the
 * EchoServer only on its first call and keeps it in a static field. On every call it empties the
 * server's received list, then calls AdCoreConfig.init with that server's host, a fixed AES key
 * and debug on. await polls a condition, draining the main looper and sleeping 20 ms between
 * polls, and fails the test after ten seconds.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.EchoServer;

/** Starts the SDK for a test, as a host app would, against the backend stand-in. */
public final class TestSdk {

    private static EchoServer backend;

    private TestSdk() {
    }

    public static synchronized EchoServer start() {
        try {
            if (backend == null) {
                backend = EchoServer.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The server outlives each test, so clearing here keeps earlier requests out of the next
        // test's checks.
        backend.getReceived().clear();
        SceneAdParams params = new SceneAdParams();
        params.setServerHost(backend.getHost());
        params.setAesKey("0123456789abcdef");
        params.setDebug(true);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), params);
        return backend;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
