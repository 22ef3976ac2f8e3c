/*
 * Saves one JSONObject as its string form under a fixed preferences key, and parses it back on
 * load.
 */
package com.obraren.sceneadsdk.sensorsdata.e;

import android.text.TextUtils;

import app.strings.codec.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final PrefStore preferences;

    public JsonStore() {
        preferences = new PrefStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void save(JSONObject json) {
        // The whole object replaces the previous value, so a save never merges with what was
        // stored before.
        preferences.putString(StringDecoder.decode(""), json.toString());
    }

    public JSONObject load() {
        String jsonString = preferences.getString(StringDecoder.decode(""));
        JSONObject json = null;
        // A missing or empty stored string yields a fresh empty object, so first use never returns
        // null.
        if (TextUtils.isEmpty(jsonString)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
