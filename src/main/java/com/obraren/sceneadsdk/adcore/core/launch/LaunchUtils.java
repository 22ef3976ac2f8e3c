/*
 * Routes a JSON launch request to whatever can handle it. The static block looks up two static
 * (Context, String) methods by reflection once, when the class loads. launch() first applies side
 * effects taken from an optional nested object: the advertiser id, the page-enter source and an
 * optional jump to the main page. It then tries the first reflected method, then the second, and
 * finally LaunchHandlerChain. The inject and make helpers build or annotate launch data and
 * intents; WebLaunchHandler calls both inject helpers.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import text.secure.codec.StringDecoder;

public class LaunchUtils {
    /**
     * 通过反射获取的启动方法
     */
    private static Method sLaunch;

    /**
     * 通过反射获取的内容启动方法
     */
    private static Method sLaunchContent;

    static {
        // Each lookup has its own try, so one failing does not block the other. A field left null
        // is skipped by launch() as unavailable.
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            // getMethod finds only public methods. launch() invokes the method with a null
            // receiver and casts its result to boolean, so only a static method returning a
            // boolean can report success.
            sLaunch = cls.getMethod(StringDecoder.decode(""), new Class[]{Context.class, String.class});
        } catch (Exception e) {
            // 反射失败时保持为null
        }
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            sLaunchContent = cls.getMethod(StringDecoder.decode(""), new Class[]{Context.class, String.class});
        } catch (Exception e) {
            // 反射失败时保持为null
        }
    }


    /**
     * 注入当前落地页启动路由信息进入intent中
     * @param intent 目标intent
     * @param json 路由运营位json
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject json) {
        if (intent == null || json == null) {
            return;
        }
        // optString returns an empty string for a missing key, so the extra is still written, just
        // empty.
        String launch = json.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), launch);
    }

    /**
     * 注入启动类型及启动链接进入intent中
     * @param intent 目标intent
     * @param launchType 启动类型
     * @param launchUrl 启动链接
     */
    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String launchUrl) {
        // Without a launch type the intent is left untouched. The URL is added only together with
        // a non-empty type.
        if (intent == null || TextUtils.isEmpty(launchType)) {
            return;
        }
        intent.putExtra(StringDecoder.decode(""), launchType);
        if (!TextUtils.isEmpty(launchUrl)) {
            intent.putExtra(StringDecoder.decode(""), launchUrl);
        }
    }

    /**
     * 生成启动的跳转链接
     * @param launchType 跳转类型
     * @param content    跳转内容
     * @return 跳转JSON字符串
     */
    public static String makeLaunch(String launchType, String content) {
        // content must be JSON object text. If it fails to parse, the exception is printed and the
        // returned string still holds the type entry, which was put first.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), launchType);
            json.put(StringDecoder.decode(""), new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Errors in this first block are swallowed, so the dispatch below runs even when jsonStr is
     * not valid JSON.
     */
    public static void launch(Context context, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject launchData = json.optJSONObject(StringDecoder.decode(""));
            if (launchData != null) {
                String advId = launchData.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(advId)) {
                    // Only a non-empty id overwrites the stored advertiser id.
                    AdCoreConfig.updateAdvId(advId);
                }
                StatisticsManager.recordPageEnterFrom(launchData.optString(StringDecoder.decode("")));
                //跳转主页
                boolean mainpage = launchData.optBoolean(StringDecoder.decode(""), false);
                if (mainpage) {
                    // The main activity starts only when one is configured, with NEW_TASK because
                    // the context may not be an Activity. Opening the main page does not stop the
                    // dispatch below.
                    if (AdCoreConfig.getParams() != null && AdCoreConfig.getParams().getMainActivityClass() != null) {
                        Intent intent = new Intent(context, AdCoreConfig.getParams().getMainActivityClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        boolean success;
        try {
            // Any failure counts as not handled: a thrown exception, a null return, or a
            // non-boolean return that breaks the cast.
            success = sLaunch != null && (boolean) sLaunch.invoke(null, context, jsonStr);
        } catch (Exception e) {
            success = false;
        }
        if (!success) {
            try {
                success = sLaunchContent != null && (boolean) sLaunchContent.invoke(null, context, jsonStr);
            } catch (Exception e) {
            }
        }
        // The chain is the last resort, and its result is not checked.
        if (!success) {
            LaunchHandlerChain.launch(context, jsonStr);
        }
    }
}
