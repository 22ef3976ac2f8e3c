/*
 * Persists a single string under a fixed key in its own preferences file, and reads it back.
 */
package com.obraren.sceneadsdk.sensorsdata.e;

import app.strings.codec.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

/**
 * StringStore
 */
public class StringStore {

    private final PrefStore preferences;

    public StringStore() {
        preferences = new PrefStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void save(String value) {
        // Each save overwrites the one stored value; this class keeps no history of earlier
        // values.
        preferences.putString(StringDecoder.decode(""), value);
    }

    public String load() {
        return preferences.getString(StringDecoder.decode(""));
    }
}
