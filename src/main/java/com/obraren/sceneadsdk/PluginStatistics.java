/*
 * Builds one JSON payload per plugin event and uploads it through StatisticsManager under a fixed
 * event name. Two static timestamps tie events together: beforePluginRequest must run before
 * onPluginListReceived, and onPluginDownloadStart before onPluginDownloadFinish, for their
 * cost_time values to measure elapsed time. A JSONException while filling a payload is only
 * logged, and the event is still uploaded with the fields put so far.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.statistics.upload.StatHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件请求与下载的统计
 */
public class PluginStatistics {

    /**
     * 插件列表请求开始的时间
     */
    private static volatile long requestStartTime;

    /**
     * 插件下载开始的时间
     */
    private static volatile long downloadStartTime;

    /**
     * 插件列表请求前，记下开始时间
     */
    public static void beforePluginRequest(Context context) {
        // Overwritten on each request, so overlapping requests are all measured from the latest
        // start.
        requestStartTime = TimeUtils.now();
    }

    public static void onPluginRequest(Context context) {
        // Sends an empty payload; only the event name carries information.
        upload(context, "plugin_request", new JSONObject());
    }

    public static void onPluginListReceived(Context context, List<PluginListBean> beans) {
        JSONObject json = new JSONObject();
        try {
            // A null list is reported as zero plugins.
            json.put("plugin_count", beans == null ? 0 : beans.size());
            // For example, a start stamped at 1,000 ms and a receipt at 1,350 ms report 350.
            json.put("cost_time", TimeUtils.now() - requestStartTime);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_list_received", json);
    }

    public static void onPluginDownloadStart(Context context, List<PluginListBean> beans) {
        // Stamped before the payload is built; onPluginDownloadFinish subtracts it.
        downloadStartTime = TimeUtils.now();
        JSONArray urls = new JSONArray();
        // Expects a non-null list; each bean's URL goes into the array in list order.
        for (PluginListBean bean : beans) {
            urls.put(bean.getUrl());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("plugin_urls", urls);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_download_start", json);
    }

    public static void onPluginDownloadError(Context context, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", error);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_download_error", json);
    }

    /**
     * 下载结束；没有插件要下载时两个列表为 null
     */
    public static void onPluginDownloadFinish(Context context, List<String> successPaths, List<String> errorUrls) {
        JSONObject json = new JSONObject();
        try {
            // Null lists, as when nothing was to download, count as 0 and leave error_urls out.
            json.put("success_count", successPaths == null ? 0 : successPaths.size());
            json.put("error_count", errorUrls == null ? 0 : errorUrls.size());
            if (errorUrls != null) {
                json.put("error_urls", new JSONArray(errorUrls));
            }
            // downloadStartTime stays 0 if onPluginDownloadStart never ran in this process, and
            // cost_time is then omitted.
            if (downloadStartTime > 0) {
                json.put("cost_time", TimeUtils.now() - downloadStartTime);
            }
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_download_finish", json);
    }

    public static void onPluginDownloadSuccess(Context context, List<String> successPaths, boolean allSuccess) {
        JSONObject json = new JSONObject();
        try {
            // Paths are sent as a JSON array in list order, next to the caller's all-success flag.
            json.put("plugin_paths", new JSONArray(successPaths));
            json.put("all_success", allSuccess);
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_download_success", json);
    }

    /**
     * 上报每个插件地址的下载结果
     */
    public static void reportDownloadResults(Context context, int userType, Map<String, Boolean> results) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_type", userType);
            // The map becomes a nested object keyed by plugin URL, with one boolean per URL.
            json.put("results", new JSONObject(results));
        } catch (JSONException e) {
            StatHelper.logError(e.toString());
        }
        upload(context, "plugin_download_results", json);
    }

    private static void upload(Context context, String eventName, JSONObject json) {
        // Every plugin event passes through here, so the event name is what tells the payloads
        // apart.
        StatisticsManager.getIns(context).doStatistics(eventName, json);
    }
}
