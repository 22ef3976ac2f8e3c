/*
 * Attaches the two ids carried by a DualIdParams to outgoing data, either inside a nested object
 * of a JSON string or as query parameters on a URL. Both methods hand back their input unchanged
 * when it cannot be used. For JSON, that happens on a parse or put failure. For URLs, it happens
 * on a null or empty URL.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import strings.codec.runtime.StringDecoder;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计工具
 *
 */
public class StatisticsUtil {


    /**
     * 将广告的数据路径插入到启动json中
     */
    public static String insertAdPathToLaunchJson(String content, DualIdParams dualIdParams) {
        String result = content;
        String paramKey = StringDecoder.decode("");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // An existing nested object is reused, so its other fields are kept and only the two
            // id keys are overwritten. A missing or non-object value is replaced by a new object.
            JSONObject params = jsonObject.optJSONObject(paramKey);
            if (params == null) {
                params = new JSONObject();
            }

            String firstIdKey = StringDecoder.decode("");
            try {
                params.put(firstIdKey, dualIdParams.getFirstId());
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }

            String secondIdKey = StringDecoder.decode("");
            try {
                params.put(secondIdKey, dualIdParams.getSecondId());
                jsonObject.put(paramKey, params);

                // result changes only here, after both ids and the nested object are in place, so
                // any failure before this point returns the original content.
                result = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将广告的数据路径插入到访问的连接中
     */
    public static String insertAdPathToUrl(String url, DualIdParams dualIdParams) {
        // Null or empty URLs are returned as they are, before dualIdParams is read.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // appendQueryParameter adds and does not replace, so a URL that already has these keys
        // ends up carrying each of them twice.
        Uri.Builder builder = Uri.parse(url).buildUpon();

        String firstIdKey = StringDecoder.decode("");
        String firstId = dualIdParams.getFirstId();
        builder.appendQueryParameter(firstIdKey, firstId);

        String secondIdKey = StringDecoder.decode("");
        String secondId = dualIdParams.getSecondId();
        builder.appendQueryParameter(secondIdKey, secondId);

        return builder.toString();
    }
}
