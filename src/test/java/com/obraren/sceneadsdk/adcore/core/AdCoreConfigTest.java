/*
 * Checks what TestSdk.start leaves behind in AdCoreConfig. The config holds the Robolectric
 * Application and the returned backend's host, SourceManager holds a DefaultAdSource, and a
 * plug-in list request is sent. That request goes out asynchronously, so the test waits on the
 * backend's received bodies instead of asserting at once.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.EchoServer;

@RunWith(RobolectricTestRunner.class)
public class AdCoreConfigTest {

    @Test
    public void startKeepsSettingsBuildsSourcesAndRequestsPlugins() {
        EchoServer backend = TestSdk.start();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AdCoreConfig.getContext());
        assertEquals(backend.getHost(), AdCoreConfig.getParams().getServerHost());
        // anyMatch is used because the source list may hold other sources besides the
        // DefaultAdSource.
        assertTrue(SourceManager.getInstance().getAdSourceList().stream().anyMatch(s -> s instanceof DefaultAdSource));
        // only the main process asks for plug-ins: the list request carries the user type (0: nature user)
        TestSdk.await(() -> backend.getReceived().stream().anyMatch(r -> r.body.equals("{\"\":{\"\":0}}")));
    }
}
