/*
 * Handles one launch type by calling a static method found by reflection on each call. It passes
 * the Activity plus a path and an id taken from the nested content. With a non-Activity context it
 * logs and reports a statistics event, and still returns true so the chain stops. Failures return
 * false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import text.secure.codec.StringDecoder;

public class ReflectLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String launchType = json.optString(StringDecoder.decode(""));
            JSONObject launchContent = json.optJSONObject(StringDecoder.decode(""));

            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode(""))) {
                if (context instanceof Activity) {
                    // If the nested content is missing, launchContent is null and this throws,
                    // which is caught below and yields false.
                    String tempPath = launchContent.optString(StringDecoder.decode(""));
                    String tempAppId = launchContent.optString(StringDecoder.decode(""));
                    Class<?> aClass = Class.forName(StringDecoder.decode(""));
                    // getDeclaredMethod plus setAccessible lets a non-public method be called. Its
                    // parameters must be exactly (Activity, String, String).
                    Method launch = aClass.getDeclaredMethod(StringDecoder.decode(""), new Class[]{Activity.class, String.class, String.class});
                    launch.setAccessible(true);
                    launch.invoke(null, (Activity) context, tempPath, tempAppId);
                    return true;
                }

                // 非Activity上下文，记录错误并上报
                String errorMsg = StringDecoder.decode("");
                LogUtils.loge(null, errorMsg);
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    errorJson.put(StringDecoder.decode(""), errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), errorJson);
                // True although nothing was launched, so no later handler tries this request.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a missing target class gets its own log line. Every other exception is just
            // printed.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringDecoder.decode(""));
            }
        }
        return false;
    }
}
