/*
 * Handles a JSON launch request of one fixed type. It builds an empty Intent, adds back-route data
 * and a launch type through LaunchUtils, and hands the Intent to the ISupportService obtained from
 * ServiceLocator.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class IdiomAnswerHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                Intent intent = new Intent();
                // optJSONObject returns null when the field is missing or is not an object, so
                // injectBackRouteIntoIntent may receive null.
                JSONObject extraData = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                LaunchUtils.injectBackRouteIntoIntent(intent, extraData);
                LaunchUtils.injectLaunchTypeToIntent(intent, c.g.a.a_2.a(""), null);
                ServiceLocator.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                // True once the service has been called; any exception from parsing or from the
                // service call ends in false instead.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
