/*
 * Collects device attributes into a JSON body and POSTs it to a path on the host from
 * NetSeverUtils.getHostCommerceNew(), and separately POSTs an activation record. The constructor
 * loads the last recorded install time from a PrefStore. After uploadFullDeviceInfo issues its
 * request, it passes the install time it read to trackInstallTime. That method compares it with
 * the cached value, and only on a change does it persist the new value and track a
 * SensorsDataTracker event. Both public methods catch every exception and print it, so callers
 * never see a thrown error.
 */
package com.obraren.sceneadsdk.deviceActivate.activation;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;
import com.obraren.sceneadsdk.base.utils.deviceid.DeviceIdUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceIdManager;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.sensorsdata.f.DateFormatUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 激活数据的网络控制层
 */
public class DeviceActivateUploader extends BaseNetTask {

    /**
     * Install time that was last recorded, seeded from preferences in the constructor and updated
     * only by trackInstallTime.
     */
    private long lastInstallTime;
    private PrefStore store;

    public DeviceActivateUploader(Context context) {
        super(context);

        // The store has to exist before the next line reads the cached install time from it.
        store = new PrefStore(AdCoreConfig.getApplication(), c.g.a.a_2.a(""));
        lastInstallTime = store.getLong(c.g.a.a_2.a(""));
    }

    @Override
    protected String getPath() {
        return c.g.a.a_2.a("");
    }

    @Override
    protected String buildUrl(String url) {
        // Joins the commerce host, the getPath() prefix and the per-call suffix, so both upload
        // methods share one base path.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getPath(), url);
    }

    private void trackInstallTime(long installTime) {
        // A repeated value does nothing: with 1000 cached, an install time of 1000 writes and
        // tracks nothing, while 2000 updates the cache and preferences and sends one event.
        if (installTime != lastInstallTime) {
            lastInstallTime = installTime;
            // Both the field and preferences are written before the event is built, so a
            // JSONException below still leaves the new value recorded and the event is not
            // retried.
            store.putLong(c.g.a.a_2.a(""), installTime);

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put(c.g.a.a_2.a(""), AdCoreConfig.getChannel());
                jsonObject.put(c.g.a.a_2.a(""), DateFormatUtils.format(lastInstallTime, null));
                SensorsDataTracker.getInstance().track(c.g.a.a_2.a(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报当前设备信息
     */
    public void uploadFullDeviceInfo(Response.Listener<JSONObject> userAgentWebListener, Response.ErrorListener errorListener) {
        String url = buildUrl(c.g.a.a_2.a(""));

        try {
            JSONObject jsonObject = new JSONObject();

            // Read once and reused for both the payload and trackInstallTime, so the tracked value
            // is the same one that was sent.
            long installTime = Machine.getInstallTime(context);
            jsonObject.put(c.g.a.a_2.a(""), installTime);

            // 设备user-agent
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(userAgentWeb)) {
                // The one-argument URLEncoder.encode uses the platform default charset, so spaces
                // become "+" and slashes become "%2F". An empty or null agent leaves its key out.
                jsonObject.put(c.g.a.a_2.a(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                jsonObject.put(c.g.a.a_2.a(""), URLEncoder.encode(userAgentHttp));
            }

            // 地理位置
            if (AdCoreConfig.getParams().isEnableLocationAttribution()) {
                // Only runs when location attribution is enabled in the config. A null result
                // leaves both keys out, and otherwise the first and second array elements go under
                // two separate keys.
                double[] locations = Machine.getLocation(context);
                if (locations != null) {
                    jsonObject.put(c.g.a.a_2.a(""), locations[0]);
                    jsonObject.put(c.g.a.a_2.a(""), locations[1]);
                }
            }

            // 开发者模式
            jsonObject.put(c.g.a.a_2.a(""), Machine.isOpenDevelopmentSettings(context));
            // Usb 调试
            jsonObject.put(c.g.a.a_2.a(""), Machine.isOpenUsbDebug(context));
            // 设备id
            jsonObject.put(c.g.a.a_2.a(""), DeviceIdUtils.getDeviceId());
            //是否有卡
            jsonObject.put(c.g.a.a_2.a(""), PhoneUtils.isSimCardReady());
            String oaid = DeviceIdManager.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                // A non-empty OAID is sent as a one-element JSON array rather than as a plain
                // string.
                JSONArray array = new JSONArray();
                array.put(oaid);
                jsonObject.put(c.g.a.a_2.a(""), array);
            }

            // 是否开启华为分享
            jsonObject.put(c.g.a.a_2.a(""), Machine.isOpenHwShare(context));

            LogUtils.logd(c.g.a.a_2.a(""), c.g.a.a_2.a("") + jsonObject.toString());


            // The caller's listeners are handed straight to the request, so they receive the
            // server outcome for this upload.
            NetRequest.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .success(userAgentWebListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

            //追踪安装时间
            trackInstallTime(installTime);
        } catch (Exception e) {
            // An exception here is only printed, and errorListener is not called for it.
            e.printStackTrace();
        }

    }

    /**
     * 上报设备激活日志
     */
    public void reportActivation(String fromStatistics) {
        String url = buildUrl(c.g.a.a_2.a(""));

        JSONObject jsonObject;
        // The body is built in its own try, so a failure returns before any request is made or any
        // event is tracked.
        try {
            jsonObject = new JSONObject();
            jsonObject.put(c.g.a.a_2.a(""), true);
            jsonObject.put(c.g.a.a_2.a(""), fromStatistics);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            LogUtils.logd(c.g.a.a_2.a(""), c.g.a.a_2.a("") + fromStatistics);

            // No listeners are attached, so the result of this POST is never observed.
            NetRequest.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .build()
                    .request();

            // The analytics event is tracked right after the request is issued, without waiting
            // for a server response.
            JSONObject acObject = new JSONObject();

            try {
                acObject.put(c.g.a.a_2.a(""), AdCoreConfig.getChannel());
                acObject.put(c.g.a.a_2.a(""), fromStatistics);
                SensorsDataTracker.getInstance().track(c.g.a.a_2.a(""), acObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Failures while sending or tracking are printed and swallowed.
            e.printStackTrace();
        }
    }


}
