/*
 * Builds a smaller device-attribute payload than the full upload and POSTs it under this class's
 * getPath() on the commerce host. It also sends status reports. ChannelChecker decides whether SIM
 * readiness and the OAID are included. The class keeps no state of its own, so each call stands
 * alone, and every exception is caught and printed.
 */
package com.obraren.sceneadsdk.deviceActivate.activation;

import android.content.Context;
import android.text.TextUtils;

import c.g.a.a_2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.deviceid.DeviceIdUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceIdManager;
import com.obraren.sceneadsdk.privacyAgreement.ChannelChecker;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoUploader extends BaseNetTask {

    /**
     * Nothing beyond the base task's context is held.
     */
    public DeviceInfoUploader(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return a_2.a("");
    }

    @Override
    protected String buildUrl(String url) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getPath(), url);
    }


    public void uploadBasicDeviceInfo(Response.Listener<JSONObject> userAgentWebListener, Response.ErrorListener errorListener) {
        String url = buildUrl(a_2.a(""));

        try {
            JSONObject jsonObject = new JSONObject();

            // 设备user-agent
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(userAgentWeb)) {
                jsonObject.put(a_2.a(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                jsonObject.put(a_2.a(""), URLEncoder.encode(userAgentHttp));
            }

            // The install time is only sent here; nothing records it or compares it with an
            // earlier value.
            long installTime = Machine.getInstallTime(context);
            jsonObject.put(a_2.a(""), installTime);
	        
            // 开发者模式
            jsonObject.put(a_2.a(""), Machine.isOpenDevelopmentSettings(context));
            // Usb 调试
            jsonObject.put(a_2.a(""), Machine.isOpenUsbDebug(context));
            // 设备id
            jsonObject.put(a_2.a(""), DeviceIdUtils.getDeviceId());
            // SIM readiness is left out whenever ChannelChecker.shouldShowSimDialog() returns
            // true.
            if (!ChannelChecker.shouldShowSimDialog()) {
                //是否有卡
                jsonObject.put(a_2.a(""), PhoneUtils.isSimCardReady());
            }
            // The OAID is skipped entirely for channels where isYingyongbaoOrXiaomiChannel() is
            // true, and also when it is empty.
            if (!ChannelChecker.isYingyongbaoOrXiaomiChannel()) {
                String oaid = DeviceIdManager.getInstance().getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    JSONArray array = new JSONArray();
                    array.put(oaid);
                    jsonObject.put(a_2.a(""), array);
                }
            }

            // 是否开启华为分享
            jsonObject.put(a_2.a(""), Machine.isOpenHwShare(context));

            LogUtils.logd(a_2.a(""), a_2.a("") + jsonObject.toString());


            // The caller's success and error listeners receive this request's outcome.
            NetRequest.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .success(userAgentWebListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            // A failure while gathering fields is printed only, and errorListener is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * 上报状态
     */
    public void reportStatus(int status, String message) {
        String url = buildUrl(a_2.a(""));
        try {
            JSONObject body = new JSONObject();
            body.put(a_2.a(""), status);
            body.put(a_2.a(""), message);

            // Uses the base class's requestBuilder() instead of
            // NetRequest.requestBuilder(context), and attaches its own listeners, so no result
            // reaches the caller.
            requestBuilder().url(url)
                    .json(body)
                    .success(response -> {
                        // The success log repeats the sent status and message, and the response
                        // body is ignored.
                        String logMessage = a_2.a("") + status + a_2.a("") + message + a_2.a("");
                        LogUtils.logd(a_2.a(""), logMessage);
                    })
                    .fail(error -> {
                        // If the error carries no message, the concatenation logs the text "null".
                        String logMessage = a_2.a("") + error.getMessage();
                        LogUtils.logd(a_2.a(""), logMessage);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // Exceptions thrown while building or issuing the request are printed and go no
            // further.
            e.printStackTrace();
        }
    }


}
