/*
 * Static helpers for the statistics upload path. They start background Handler threads, wrap an
 * event into a cacheable Stat record, read a string list out of a JSON object, and pack cached
 * Stats into one upload object. createStat stamps each record with the current session and time
 * and marks it as neither enabled nor uploaded. buildUploadJson later adds the upload-time session
 * id, the upload time and the time each record spent in cache.
 */
package com.obraren.sceneadsdk.statistics.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.codec.runtime.StringDecoder;

import com.obraren.sceneadsdk.base.utils.SessionUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计助手
 *
 */
public final class StatHelper {

    public static void logError(String msg) {
        LogUtils.loge(null, msg);
    }

    @NonNull
    public static Handler createHandler(@NonNull String threadName) {
        return createHandler(threadName, null);
    }

    @NonNull
    public static Handler createHandler(@NonNull String threadName, @Nullable Handler.Callback callback) {
        // Each call starts a new thread that nothing here ever quits, so the caller must quit the
        // returned handler's looper or the thread stays alive.
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    /**
     * 根据参数创建一个统计数据
     */
    @NonNull
    public static Stat createStat(String name, JSONObject jsonObject) {
        Stat stat = new Stat();
        stat.sessionId = SessionUtils.getSessionId();
        stat.eventName = name;
        // A null object becomes empty content, which buildUploadJson turns back into an empty JSON
        // object.
        stat.content = jsonObject == null ? "" : jsonObject.toString();
        stat.statCacheTime = TimeUtils.now();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    /**
     * 解析字符串数组
     *
     */
    @Nullable
    public static List<String> parseStringList(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONArray array = data.optJSONArray(StringDecoder.decode(""));
        // Returns null, not an empty list, both when the array is missing and when it has no
        // elements.
        if (array == null || array.length() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int index = 0; index < array.length(); index++) {
            // Each element is read as an object, and a missing string field becomes an empty
            // string through optString.
            String content = array.optJSONObject(index).optString(StringDecoder.decode(""));
            list.add(content);
        }
        return list;
    }

    /**
     * 构造出上传的统一的参数
     */
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> statList, long uploadTime) {
        JSONObject result = new JSONObject();
        JSONArray statArray = new JSONArray();

        try {
            // now is read once, so every record's duration is measured against the same instant.
            long now = TimeUtils.now();
            // 当前的会话ID
            String newSessionId = SessionUtils.getSessionId();
            for (Stat stat : statList) {
                JSONObject statJsonObj = new JSONObject();
                // 统计事件名称
                String name = StringDecoder.decode("");
                statJsonObj.put(name, stat.eventName);
                // 统计事件使用的会话ID
                String sessionIdKey = StringDecoder.decode("");
                statJsonObj.put(sessionIdKey, stat.sessionId);

                // 统计的参数中统一数据处理
                JSONObject data;
                if (TextUtils.isEmpty(stat.content)) {
                    data = new JSONObject();
                } else {
                    // Non-empty content must be valid JSON, because a parse failure ends the whole
                    // loop through the catch below.
                    data = new JSONObject(stat.content);
                }

                // 当前上传用的会话ID
                String newSessionIdKey = StringDecoder.decode("");
                data.put(newSessionIdKey, newSessionId);

                // 上传时间
                String uploadTimeKey = StringDecoder.decode("");
                data.put(uploadTimeKey, uploadTime);

                // 数据缓存使用的会话ID
                String statSessionIdKey = StringDecoder.decode("");
                data.put(statSessionIdKey, stat.sessionId);

                // 统计的参数
                String dataKey = StringDecoder.decode("");
                statJsonObj.put(dataKey, data);

                // 数据缓存时间到数据上传时间的时间间隔
                String durationKey = StringDecoder.decode("");
                // Time spent in cache; for example, a record cached at 1000 and packed at 4000
                // gives 3000, in TimeUtils.now() units.
                statJsonObj.put(durationKey, (now - stat.statCacheTime));

                statArray.put(statJsonObj);
            }

            result.put(StringDecoder.decode(""), statArray);
        } catch (JSONException e) {
            // Any JSONException in the loop abandons the remaining records and skips putting the
            // array into the result.
            logError(StringDecoder.decode("") + e);
        }

        if (result.has(StringDecoder.decode(""))) {
            return result;
        }
        return null;
    }
}
