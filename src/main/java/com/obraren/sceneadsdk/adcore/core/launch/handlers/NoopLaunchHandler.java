/*
 * Never accepts a request, so handle() always defers to the next handler or ends false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

public class NoopLaunchHandler extends BaseLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        return false;
    }
}
