/*
 * Turns a JSON launch request of one fixed type into an Intent for
 * ISupportService.openSignFuliActivity. Two ids and an entrance id come from an optional nested
 * object. LaunchUtils adds back-route data and a launch type before the service receives the
 * Intent.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

/**
 * 开启签到福利
 *
 */
public class SignFuliHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                // Stays null when the nested object is absent, so the extra below then holds a
                // null string.
                String enteranceId = null;
                JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                DualIdParams dualIdParams = new DualIdParams();
                // Without the nested object, dualIdParams is still attached exactly as its no-arg
                // constructor built it.
                if (param != null) {
                    String cpId = param.optString(c.g.a.a_2.a(""));
                    String schemeId = param.optString(c.g.a.a_2.a(""));
                    dualIdParams.setFirstId(cpId);
                    dualIdParams.setSecondId(schemeId);
                    // When the object exists but lacks this field, optString gives an empty
                    // string, not null.
                    enteranceId = param.optString(c.g.a.a_2.a(""));
                }
                Intent intent = new Intent();
                intent.putExtra(c.g.a.a_2.a(""), enteranceId);
                intent.putExtra(c.g.a.a_2.a(""), dualIdParams);
                // param may be null here and is passed on as is.
                LaunchUtils.injectBackRouteIntoIntent(intent, param);
                LaunchUtils.injectLaunchTypeToIntent(intent, c.g.a.a_2.a(""), null);
                ServiceLocator.getService(ISupportService.class).openSignFuliActivity(context, intent);

                // True for every matching request; only a parse or service exception yields false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return false;
    }
}
