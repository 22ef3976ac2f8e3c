/*
 * Builds server URLs and the common parameter object sent with requests. The host comes from the
 * AdCoreConfig params, and getUrl joins it with path segments. getCommonParams gathers the
 * product, channel, device, app and system version fields into one JSON object.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.deviceid.DeviceIdUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端地址与公共参数
 */
public class NetSeverUtils {

    private static final String TAG = "NetSeverUtils";

    public static String getBaseHost() {
        return AdCoreConfig.getParams().getServerHost();
    }

    /**
     * 商业化服务所在的主机
     */
    public static String getHostCommerceNew() {
        return getBaseHost();
    }

    /**
     * 主机 + 服务路径 + 接口路径，各段之间只留一个"/"，空段略过
     */
    public static String getUrl(String host, String servicePath, String path) {
        // For example, getUrl("h/", "/svc", "api") first drops the doubled slash to give "h/svc",
        // then inserts one to give "h/svc/api". The host must not be null, since
        // StringBuilder(null) throws.
        StringBuilder url = new StringBuilder(host);
        for (String part : new String[]{servicePath, path}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            boolean slashBefore = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            boolean slashAfter = part.startsWith("/");
            if (slashBefore && slashAfter) {
                url.append(part.substring(1));
            } else if (slashBefore || slashAfter) {
                url.append(part);
            } else {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    /**
     * 每次请求都带上的公共参数
     */
    public static JSONObject getCommonParams(Context context) {
        // A failed put is only logged, so the caller may get a partly filled object.
        JSONObject params = new JSONObject();
        try {
            params.put("prdid", AdCoreConfig.getPrdid());
            params.put("channel", AdCoreConfig.getChannel());
            params.put("deviceId", DeviceIdUtils.getDeviceId());
            params.put("appVersion", getAppVersion(context));
            params.put("platform", "android");
            params.put("sysVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        return params;
    }

    private static String getAppVersion(Context context) {
        try {
            // This is the versionName of this app's own package, or null if the lookup fails.
            // JSONObject.put with a null value removes the key, so appVersion is then absent.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
