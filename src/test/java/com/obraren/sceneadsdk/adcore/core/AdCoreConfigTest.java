package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.EchoServer;
import services.SupportService;

@RunWith(RobolectricTestRunner.class)
public class AdCoreConfigTest {

    @Test
    public void startKeepsSettingsBuildsSourcesAndRequestsPlugins() {
        EchoServer backend = TestSdk.start();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AdCoreConfig.getApplication());
        assertSame(app, AdCoreConfig.getContext());
        assertEquals(backend.getHost(), AdCoreConfig.getParams().getServerHost());
        assertTrue(AdCoreConfig.isDebug());
        assertTrue(SourceManager.getInstance().getAdSourceList().stream().anyMatch(s -> s instanceof DefaultAdSource));
        // only the main process asks for plug-ins: the list request carries the user type (0: nature user)
        TestSdk.await(() -> backend.getReceived().stream().anyMatch(r -> r.body.equals("{\"\":{\"\":0}}")));

        // a second start replaces what the first kept
        SceneAdParams params = new SceneAdParams();
        params.setServerHost(backend.getHost());
        params.setPrdid("14100");
        params.setChannel("store");
        params.setUserId("u1");
        AdCoreConfig.init(app, params);
        assertSame(params, AdCoreConfig.getParams());
        assertEquals("14100", AdCoreConfig.getPrdid());
        assertEquals("store", AdCoreConfig.getChannel());
        assertEquals("u1", AdCoreConfig.getUserId());
        assertFalse(AdCoreConfig.isDebug());
    }

    @Test
    public void signInDialogGoesToTheSupportModule() {
        TestSdk.start();
        SupportService support = (SupportService) ServiceLocator.getService(ISupportService.class);
        int before = support.getCalls().size();
        DualIdParams ids = new DualIdParams("1", "2");
        AdCoreConfig.showQzxSignInDialog(new QzxSignInDialogBean(), ids);
        Object[] call = support.getCalls().get(before);
        assertEquals("showSignInDialog", call[0]);
        assertEquals("{}", call[1]);
        assertSame(ids, call[2]);
    }
}
