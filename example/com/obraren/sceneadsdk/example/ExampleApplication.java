/*
 * Builds the SDK parameters in Application.onCreate, so they are in place before any component or
 * test code runs, and hands them to AdCoreConfig.init.
 */
package com.obraren.sceneadsdk.example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The host app: starts the SDK once, with its server host at the backend stand-in.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SceneAdParams params = new SceneAdParams();
        // Reading BACKEND runs ExampleMain's static initializer, which starts EchoServer, so the
        // host exists before init below.
        params.setServerHost(ExampleMain.BACKEND.getHost());
        params.setAesKey("0123456789abcdef");
        params.setPrdid("10001");
        params.setChannel("example");
        params.setUserId("example-user");
        params.setDebug(true);
        AdCoreConfig.init(this, params);
    }
}
