/*
 * Returns a device id that stays stable for the process and, where possible, across restarts. It
 * uses ANDROID_ID if the system has one. Otherwise it uses a random UUID saved in a private
 * preferences store and reused on later starts. The first result is cached in a static field.
 */
package com.obraren.sceneadsdk.base.utils.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

import java.util.UUID;

/**
 * 设备ID：系统的 ANDROID_ID，没有时用首次生成并保存的随机ID
 */
public class DeviceIdUtils {

    private static final String STORE_NAME = "sceneadsdk_device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    /**
     * Synchronized so concurrent first calls cannot generate and store two different UUIDs.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            Context context = AdCoreConfig.getContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                PrefStore store = new PrefStore(context, STORE_NAME);
                androidId = store.getString(KEY_DEVICE_ID);
                if (TextUtils.isEmpty(androidId)) {
                    androidId = UUID.randomUUID().toString();
                    store.putString(KEY_DEVICE_ID, androidId);
                }
            }
            deviceId = androidId;
        }
        return deviceId;
    }
}
