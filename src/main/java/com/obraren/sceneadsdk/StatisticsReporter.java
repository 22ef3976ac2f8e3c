/*
 * Turns ad-loading events into StatisticsManager uploads: load events start from a base payload
 * built from StatisticsAdBean and add their own fields, while cache-parse errors build their
 * payload from ErrorReportBean. Every report uses AdCoreConfig's context, so AdCoreConfig must
 * already be initialized. A JSONException while filling is logged, and the partial payload is
 * still uploaded.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.statistics.upload.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载与缓存的统计上报
 */
public class StatisticsReporter {

    /**
     * 广告源因防刷限制被跳过：1 总量，2 单广告位，3 平台总量，4 展示次数
     */
    public static void reportLimited(StatisticsAdBean bean, int type) {
        // Base fields go in first; if toJson stops early, limit_type is still added to what it
        // returned.
        JSONObject json = toJson(bean);
        try {
            json.put("limit_type", type);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        report("ad_limited", json);
    }

    /**
     * 广告加载出错
     */
    public static void reportError(StatisticsAdBean bean, int code, String msg) {
        JSONObject json = toJson(bean);
        try {
            json.put("error_code", code);
            json.put("error_message", msg);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        report("ad_error", json);
    }

    /**
     * 缓存数据解析出错
     */
    public static void reportError(ErrorReportBean bean) {
        // The bean must be non-null, since its fields are read directly.
        JSONObject json = new JSONObject();
        try {
            json.put("position_id", bean.positionId);
            json.put("raw_value", bean.rawValue);
            json.put("message", bean.message);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        report("ad_data_error", json);
    }

    /**
     * Shared by the load events so that all of them carry the session id and ad pool fields; the
     * bean must be non-null.
     */
    private static JSONObject toJson(StatisticsAdBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", bean.getSessionId());
            json.put("stratify_best_waiting", bean.getStratifyBestWaiting());
            json.put("ad_pool_cache_placement_ecpm", bean.getAdPoolCachePlacementEcpm());
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        return json;
    }

    private static void report(String eventName, JSONObject json) {
        StatisticsManager.getIns(AdCoreConfig.getContext()).doStatistics(eventName, json);
    }
}
