/*
 * For a JSON launch request of one fixed type, starts the main activity class found in the
 * AdCoreConfig parameters, in a new task.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import org.json.JSONObject;

/**
 * Description: 跳转到应用首页
 */
public class MainActivityHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String type = jsonObject.optString(c.g.a.a_2.a(""));
            if (TextUtils.isEmpty(type) || !type.equals(c.g.a.a_2.a(""))) {
                return false;
            }

            // With no params or no main activity class set, nothing starts, yet the request still
            // returns true.
            if (AdCoreConfig.getParams() != null && AdCoreConfig.getParams().getMainActivityClass() != null)
            {
                Intent intent = new Intent(context,
                        AdCoreConfig.getParams().getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If this start throws, the catch below returns false.
                context.startActivity(intent);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
