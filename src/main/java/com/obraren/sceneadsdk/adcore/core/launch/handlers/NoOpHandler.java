/*
 * A handler that never acts: tryLaunch ignores its input and always returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

public class NoOpHandler extends BaseLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String data) {
        // do nothing
        return false;
    }
}
