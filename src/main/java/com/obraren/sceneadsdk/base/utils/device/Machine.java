/*
 * Reads device and app facts: the first install time, the WebView and HTTP user agents, the
 * freshest last-known location and three global settings switches. Each reader falls back to 0,
 * null or false when the data is unavailable.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 设备信息
 */
public class Machine {

    /** 华为分享开关所在的系统设置项 */
    private static final String HW_SHARE_SETTING = "huaweishare_switch";

    public static long getInstallTime(Context context) {
        try {
            // firstInstallTime is in epoch milliseconds, and the method returns 0 if this package
            // cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * WebView 的默认 user-agent，设备没有 WebView 时为 null
     */
    public static String getUserAgentWeb() {
        try {
            // Reads through AdCoreConfig's context, not one supplied by the caller.
            return WebSettings.getDefaultUserAgent(AdCoreConfig.getContext());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgentHttp() {
        // The JVM's http.agent property, which may be null.
        return System.getProperty("http.agent");
    }

    /**
     * 最近一次已知位置 {纬度, 经度}；没有定位授权或没有位置时为 null
     */
    public static double[] getLocation(Context context) {
        // Either fine or coarse permission is enough.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest timestamp wins. For
        // example, a 10-second-old network fix beats a 5-minute-old GPS fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new double[]{best.getLatitude(), best.getLongitude()};
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // Settings.Global values default to 0 here when absent, so a missing setting reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isOpenHwShare(Context context) {
        // Uses the same 0-default read of a vendor setting key, so devices without that key report
        // false.
        return Settings.Global.getInt(context.getContentResolver(), HW_SHARE_SETTING, 0) != 0;
    }
}
