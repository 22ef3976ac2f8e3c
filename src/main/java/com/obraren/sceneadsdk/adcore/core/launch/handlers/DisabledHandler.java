/*
 * A launch handler that accepts no request: tryLaunch ignores both arguments and always returns
 * false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

public class DisabledHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String data) {
        return false;
    }
}
