/*
 * Lazily created singleton that turns ad lifecycle calls into flat JSON events and hands them to
 * the uploader from ThirdPartyFactory, while ad errors go through AdErrorStatRequest. Each public
 * event method fixes an operation code from 0 to 5 and calls recordEventWithExtras. That method
 * collects the id, value, source, count, tagged ids, caller maps, city and stored show and click
 * counts. uploadEvent then picks an event name from the operation code, lifts a nested object into
 * the top level and uploads the result. Error reports bypass this path and are only logged when
 * they complete.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.codec.runtime.StringDecoder;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.params.TaggedParams;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计控制器
 */
public class AdStatisticController {

    /**
     * Holds the application context so the long-lived singleton does not keep a caller's Activity
     * alive.
     */
    private Context appContext;
    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile AdStatisticController instance = null;

    private AdErrorStatRequest errorStatRequest;

    private AdStatisticController(Context context) {
        this.appContext = context.getApplicationContext();
        this.errorStatRequest = new AdErrorStatRequest(context.getApplicationContext());
    }

    /**
     * 错误统计请求失败回调
     *
     */
    private static void logVolleyError(VolleyError error) {
        LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
    }

    /**
     * 错误统计请求成功回调
     *
     */
    private static void logSuccess(JSONObject json) {
        LogUtils.logd(null, StringDecoder.decode(""));
    }

    /**
     * 记录广告事件，不带额外参数
     *
     */
    private void recordEvent(String id, String value, String source, int times, int operation, TaggedParams dualIdParams, Map<String, Object> parames) {
        recordEventWithExtras(id, value, source, times, operation, dualIdParams, parames, null);
    }

    /**
     * 记录广告事件，带额外参数
     *
     */
    private void recordEventWithExtras(String id, String value, String source, int times, int operation, TaggedParams dualIdParams, Map<String, Object> parames, Map<String, Object> extraParams) {
        // 构建参数
        JSONObject jsonObject = new JSONObject();
        // An id that is not numeric, including null, is sent as -1 instead of failing the event;
        // for example "1024" gives 1024 and "abc" gives -1.
        int pid = -1;
        try {
            pid = Integer.parseInt(id);
        } catch (Exception e) {
            // 不处理
        }
        try {
            jsonObject.put(StringDecoder.decode(""), pid);
            jsonObject.put(StringDecoder.decode(""), value);
            jsonObject.put(StringDecoder.decode(""), operation);
            jsonObject.put(StringDecoder.decode(""), source);

            String timesKey = StringDecoder.decode("");
            // Counts of zero or below are sent as an empty string; for example times 3 gives "3"
            // and times 0 gives "".
            String adShowTimes = times > 0 ? String.valueOf(times) : "";
            jsonObject.put(timesKey, adShowTimes);

            String tagKey = StringDecoder.decode("");
            // The tag depends on whether value matches a fixed string, and TextUtils.equals treats
            // two nulls as equal.
            boolean equals = TextUtils.equals(value, StringDecoder.decode(""));
            String tagValue = StringDecoder.decode(equals ? "" : "");
            jsonObject.put(tagKey, tagValue);

            // Only the show and click paths pass tagged ids, so every other event type leaves
            // these two keys out.
            if (dualIdParams != null) {
                String firstIdKey = StringDecoder.decode("");
                jsonObject.put(firstIdKey, dualIdParams.getFirstId());

                String secondIdKey = StringDecoder.decode("");
                jsonObject.put(secondIdKey, dualIdParams.getSecondId());
            }

            // 加入参数
            if (parames != null) {
                // Caller entries are written after the fixed fields, so a caller key with the same
                // name replaces the fixed value.
                for (Map.Entry<String, Object> entry : parames.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            // A caller-supplied map is changed in place: the city entry is added to the caller's
            // own map object.
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            String cityKey = StringDecoder.decode("");
            String city = ServiceLocator.getService(ISdkConfigService.class).getCity();
            extraParams.put(cityKey, city);
            // The extras, including city, are copied into their own JSONObject and nested under
            // one key instead of being merged into the top level.
            JSONObject paramJsonObject = new JSONObject(extraParams);
            jsonObject.put(StringDecoder.decode(""), paramJsonObject);

            ISdkConfigService sdkConfigService = ServiceLocator.getService(ISdkConfigService.class);
            int showTimes = sdkConfigService.getAdShowTimes(appContext);
            // Stored show and click counts are added only when positive, so a zero count omits the
            // key rather than sending 0.
            if (showTimes > 0) {
                jsonObject.put(StringDecoder.decode(""), showTimes);
            }

            int clickTimes = sdkConfigService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                jsonObject.put(StringDecoder.decode(""), clickTimes);
            }
        } catch (JSONException e) {
            // The failure is only printed and the event is still uploaded below, carrying
            // whichever fields were set before the exception.
            e.printStackTrace();
        }

        this.uploadEvent(jsonObject, operation);
    }

    private void uploadEvent(@NonNull JSONObject jsonObject, int operation) {
        String eventName;
        // 0 展示，1 点击，2 安装，3 视频，4 下载，5 预下载；其余不上传
        switch (operation) {
            case 0:
                eventName = StringDecoder.decode("");
                break;
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 2:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 5:
                eventName = StringDecoder.decode("");
                break;
            default:
                eventName = "";
                break;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // 将嵌套的参数展开到顶层
        JSONObject parame = jsonObject.optJSONObject(StringDecoder.decode(""));
        // When present, the nested object is removed and each of its keys is copied to the top
        // level, replacing any top-level value with the same name. A JSONException stops the copy
        // part-way, but the event is still uploaded.
        if (parame != null) {
            // 删除原值
            jsonObject.remove(StringDecoder.decode(""));
            try {
                Iterator<String> keys = parame.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, parame.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The upload is delegated to whatever statistics implementation ThirdPartyFactory returns,
        // using the application context.
        ThirdPartyFactory.getStatistics().execUpload(appContext, eventName, jsonObject);
    }

    /**
     * The first caller's context decides the instance, and contexts passed on later calls are
     * ignored.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The event id comes from dualIdParams' tag value, so dualIdParams must be non-null here,
     * unlike in recordEvent.
     */
    public void adClicked(TaggedParams dualIdParams, String value, String source, int times, Map<String, Object> parames) {
        recordEvent(dualIdParams.getTagValue(), value, source, times, 1, dualIdParams, parames);
    }

    public void adDownload(String id, String value, String source, int times, Map<String, Object> add) {
        recordEvent(id, value, source, times, 4, null, add);
    }

    public void adErrorStat(int code, String tips, String adType, String ids, String uuid) {
        // Both outcomes are only logged, so callers get no success or failure signal back.
        errorStatRequest.postErrorStat(code, tips, adType, ids, uuid, response -> {
            logSuccess(response);
        }, error -> {
            logVolleyError(error);
        });
    }

    public void adInstall(String id, String value, String source, int times, Map<String, Object> add) {
        recordEvent(id, value, source, times, 2, null, add);
    }

    public void adPreDownload(String id, String source, int times, Map<String, Object> add) {
        // Pre-download events send a fixed value in place of a caller-supplied one.
        recordEvent(id, StringDecoder.decode(""), source, times, 5, null, add);
    }

    public void adShowed(TaggedParams dualIdParams, String value, String source, int times, Map<String, Object> parames) {
        recordEvent(dualIdParams.getTagValue(), value, source, times, 0, dualIdParams, parames);
    }

    public void adVideo(String id, String value, String source, int times, Map<String, Object> parames) {
        recordEvent(id, value, source, times, 3, null, parames);
    }

    /**
     * clickParames are merged at the top level, while parames become the nested extras that also
     * receive the city.
     */
    public void adClicked(TaggedParams dualIdParams, String value, String source, int times, Map<String, Object> clickParames, Map<String, Object> parames) {
        recordEventWithExtras(dualIdParams.getTagValue(), value, source, times, 1, dualIdParams, clickParames, parames);
    }

    public void adShowed(TaggedParams dualIdParams, String value, String source, int times, Map<String, Object> clickParames, Map<String, Object> parames) {
        recordEventWithExtras(dualIdParams.getTagValue(), value, source, times, 0, dualIdParams, clickParames, parames);
    }
}
