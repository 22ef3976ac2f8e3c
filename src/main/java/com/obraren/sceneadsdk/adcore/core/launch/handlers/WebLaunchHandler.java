/*
 * Turns a web-type launch request into an intent for a web view activity. Many fields are copied
 * from the nested content into extras, each with its own default when the key is missing. Also
 * added are a URL with the ad path inserted, the back-route extra and the launch-type extras. The
 * target activity is chosen by the style number and a "to" field. Returns true only after
 * startActivity returns, and any exception yields false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import text.secure.codec.StringDecoder;

public class WebLaunchHandler extends BaseLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        String launchType;
        JSONObject launchContent;
        try {
            JSONObject json = new JSONObject(jsonStr);
            launchType = json.optString(StringDecoder.decode(""));
            launchContent = json.optJSONObject(StringDecoder.decode(""));

            // A matching type without a nested content object is not handled and falls through to
            // false.
            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode("")) && launchContent != null) {
                // optInt defaults to 0, so a missing style takes the non-style-1 branch below.
                int webviewStyle = launchContent.optInt(StringDecoder.decode(""));
                Intent webViewIntent = new Intent();
                webViewIntent.putExtra(StringDecoder.decode(""), webviewStyle);
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                // The raw URL goes into one extra and is also passed to injectLaunchTypeToIntent.
                // The ad-path version built below goes into another.
                String mUrl = launchContent.optString(StringDecoder.decode(""));
                webViewIntent.putExtra(StringDecoder.decode(""), mUrl);
                // Boolean extras use per-field defaults: this one and the last two in the block
                // default to true, the others to false.
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), true));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), true));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), false));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), true));
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode(""), true));
                String parentId = launchContent.optString(StringDecoder.decode(""));
                String planId = launchContent.optString(StringDecoder.decode(""));
                webViewIntent.putExtra(StringDecoder.decode(""), parentId);
                webViewIntent.putExtra(StringDecoder.decode(""), planId);
                // The new URL is derived from the raw URL plus parentId and planId. Empty ids come
                // through optString as empty strings.
                String mUrlNew = StatisticsUtil.insertAdPathToUrl(mUrl, new DualIdParams(parentId, planId));
                webViewIntent.putExtra(StringDecoder.decode(""), mUrlNew);
                // setFlags replaces any earlier flags, and NEW_TASK lets a non-Activity context
                // start the page.
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Without an explicit default, optBoolean gives false for a missing key.
                webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optBoolean(StringDecoder.decode("")));

                //添加注入
                LaunchUtils.injectBackRouteIntoIntent(webViewIntent, launchContent);
                //补充跳转字段
                LaunchUtils.injectLaunchTypeToIntent(webViewIntent, StringDecoder.decode(""), mUrl);

                //添加跳转参数
                if (webviewStyle == 1) {
                    //CommonWebViewStyle1Activity
                    webViewIntent.setClass(context, CommonWebViewStyle1Activity.class);
                    // Style 1 also receives two extras fixed to false, written after the shared
                    // ones.
                    webViewIntent.putExtra(StringDecoder.decode(""), false);
                    webViewIntent.putExtra(StringDecoder.decode(""), false);
                } else {
                    String strTo = launchContent.optString(StringDecoder.decode(""));
                    // The constant is compared against strTo, and optString never returns null
                    // here. Any other value, including empty, opens CommonWebViewActivity.
                    boolean isDetail = StringDecoder.decode("").equals(strTo);
                    if (!isDetail) {
                        //CommonWebViewActivity
                        webViewIntent.setClass(context, CommonWebViewActivity.class);
                    } else {
                        //Detail类型使用IJPushService提供的页面
                        webViewIntent.putExtra(StringDecoder.decode(""), launchContent.optString(StringDecoder.decode("")));
                        // The detail page class comes from the located push service. A failure in
                        // the lookup or in startActivity is caught and returns false.
                        webViewIntent.setClass(context, ServiceLocator.getService(IJPushService.class).getDetailActivity());
                    }
                }
                context.startActivity(webViewIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
