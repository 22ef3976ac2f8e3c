/*
 * takeCallback returns the statically held listener and clears the field in the same call.
 */
package com.obraren.sceneadsdk.base.common.params;

/**
 * 暂存的回调，取出后即清空
 */
public class CallbackHolder {
    private static EventListener2 callback;

    public static EventListener2 takeCallback() {
        EventListener2 cb = callback;
        callback = null;
        return cb;
    }
}
