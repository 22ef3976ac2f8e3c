/*
 * When a JSON launch request's type matches a fixed value, builds DualIdParams from two optional
 * fields of a nested object and passes them to IUserService.addJddFirstCoin. tryLaunch returns
 * false on every path, including after the service call.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class JddFirstCoinHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                JSONObject params = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                DualIdParams dualIdParams = new DualIdParams();
                if (params != null) {
                    // Both ids default to an empty string when absent. When the nested object
                    // itself is missing, the params stay as the no-arg constructor left them.
                    dualIdParams.setFirstId(params.optString(c.g.a.a_2.a(""), ""));
                    dualIdParams.setSecondId(params.optString(c.g.a.a_2.a(""), ""));
                }
                ServiceLocator.getService(IUserService.class).addJddFirstCoin(dualIdParams);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

}
