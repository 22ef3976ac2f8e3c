/*
 * Persists a single boolean flag under a fixed key in its own preferences file, and reads it back.
 */
package com.obraren.sceneadsdk.sensorsdata.e;

import app.strings.codec.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

/**
 * BooleanStore
 */
public class BooleanStore {

    private final PrefStore preferences;

    public BooleanStore() {
        preferences = new PrefStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void setFlag(boolean flag) {
        preferences.putBoolean(StringDecoder.decode(""), flag);
    }

    public boolean getFlag() {
        // If the flag has never been saved, this returns true, so the flag counts as set until
        // setFlag(false) is called.
        return preferences.getBoolean(StringDecoder.decode(""), true);
    }

}
