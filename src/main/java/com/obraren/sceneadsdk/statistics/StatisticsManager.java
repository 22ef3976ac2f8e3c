/*
 * Uploads statistics events one at a time. doStatistics adds the last recorded enter-from value to
 * the event, has StatHelper build a Stat and posts the upload onto the handler StatHelper creates,
 * so uploads start in call order. upload asks StatHelper for the request body and sends it with
 * NetRequest to the commerce host, giving the callback the answer's data or null.
 * recordPageEnterFrom sets the shared value that later events read.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import strings.codec.runtime.StringDecoder;

import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.upload.StatHelper;
import com.obraren.sceneadsdk.statistics.upload.UploadCallback;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计管理：每条统计由 {@link StatHelper} 构造成 {@link Stat}，在统计线程上传到服务器
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    private static volatile StatisticsManager instance;

    /**
     * 最近一次启动记录的页面来源
     */
    private static volatile String pageEnterFrom;

    private final Context context;

    private final Handler handler;

    private StatisticsManager(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        this.handler = StatHelper.createHandler(TAG);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录页面来源，之后的统计带上它
     */
    public static void recordPageEnterFrom(String enterFrom) {
        pageEnterFrom = enterFrom;
    }

    /**
     * 在启动参数的启动数据中加入页面来源
     */
    public static String addEnterFromToLaunchParam(String launchParam, String enterFromKey, String enterFrom) {
        try {
            JSONObject json = new JSONObject(launchParam);
            // 与 LaunchUtils 读取启动数据用的是同一个键
            String launchDataKey = text.secure.codec.StringDecoder.decode("");
            JSONObject launchData = json.optJSONObject(launchDataKey);
            // An existing launch-data object is kept and extended, and any earlier value under
            // enterFromKey is replaced. Invalid JSON falls to the catch and returns the parameter
            // unchanged.
            if (launchData == null) {
                launchData = new JSONObject();
            }
            launchData.put(enterFromKey, enterFrom);
            json.put(launchDataKey, launchData);
            return json.toString();
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
            return launchParam;
        }
    }

    /**
     * 上报一条统计
     */
    public void doStatistics(String eventName, JSONObject json) {
        if (json != null && !TextUtils.isEmpty(pageEnterFrom)) {
            String enterFromKey = StringDecoder.decode("");
            // The value is written into the caller's own object, and only when the event does not
            // already carry one. A null json or an empty recorded value skips this step.
            if (!json.has(enterFromKey)) {
                try {
                    json.put(enterFromKey, pageEnterFrom);
                } catch (JSONException e) {
                    StatHelper.logError(e.toString());
                }
            }
        }
        // The Stat is built on the calling thread; only the upload runs on the handler.
        final Stat stat = StatHelper.createStat(eventName, json);
        handler.post(() -> upload(Collections.singletonList(stat), result ->
                LogUtils.logd(TAG, eventName + (result != null ? " uploaded" : " upload failed"))));
    }

    /**
     * 上报应用中包含的广告组件
     */
    public void doAdComponentContainStatistics(List<String> sourceKeys) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_components", new JSONArray(sourceKeys));
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        // A failed put still sends the event, just without the component list.
        doStatistics("ad_component_contain", json);
    }

    /**
     * 一次上传一批统计，结果交给回调（失败时为 null）
     */
    private void upload(final List<Stat> stats, final UploadCallback callback) {
        JSONObject uploadJson = StatHelper.buildUploadJson(stats, TimeUtils.now());
        // A null body from StatHelper skips the network call and reports failure at once.
        if (uploadJson == null) {
            callback.onResult(null);
            return;
        }
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""), StringDecoder.decode(""));
        // With the default requestType the callback gets the answer's data object. That object is
        // null when the field is absent, so such an answer is logged as failed.
        NetRequest.requestBuilder(context)
                .url(url)
                .json(uploadJson)
                .success(callback::onResult)
                .fail(error -> {
                    StatHelper.logError(String.valueOf(error.getMessage()));
                    callback.onResult(null);
                })
                .build()
                .request();
    }
}
