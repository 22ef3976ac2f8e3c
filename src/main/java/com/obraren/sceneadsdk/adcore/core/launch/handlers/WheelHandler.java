/*
 * Builds an Intent for ISupportService.openWheel from a JSON launch request of one fixed type.
 * When a nested parameter object is present, it is bound with fastjson to WheelConfigBean and
 * attached, its two ids go into DualIdParams, and LaunchUtils adds back-route data. The
 * DualIdParams and a launch type are attached in every matching case.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

/**
 * 开启转盘
 *
 */
public class WheelHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                Intent intent = new Intent();
                DualIdParams dualIdParams = new DualIdParams();
                // Without the nested object, the Intent carries no config bean and no back-route
                // data, only the empty DualIdParams and the launch type.
                if (param != null) {
                    // The object is turned back into text so fastjson can bind it; a bind failure
                    // throws into the catch and returns false.
                    WheelConfigBean wheelConfigBean = JSON.parseObject(param.toString(), WheelConfigBean.class);
                    intent.putExtra(c.g.a.a_2.a(""), wheelConfigBean);
                    String cpId = param.optString(c.g.a.a_2.a(""));
                    String schemeId = param.optString(c.g.a.a_2.a(""));
                    dualIdParams.setFirstId(cpId);
                    dualIdParams.setSecondId(schemeId);
                    LaunchUtils.injectBackRouteIntoIntent(intent, param);
                }
                intent.putExtra(c.g.a.a_2.a(""), dualIdParams);
                LaunchUtils.injectLaunchTypeToIntent(intent, c.g.a.a_2.a(""), null);
                ServiceLocator.getService(ISupportService.class).openWheel(context, intent);

                // True for every matching request, with or without parameters.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return false;

    }

}
