/*
 * Starts an activity named by a fixed class string when the JSON launch request's type field
 * equals a fixed value. It returns true once the start is attempted, and false for any other type
 * or for input that does not parse.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

public class ActivityLaunchHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                Intent intent = new Intent();
                intent.setClassName(context, c.g.a.a_2.a(""));
                // NEW_TASK is needed because the supplied Context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);

                return true;
            }
        } catch (Exception e) {
            // Text that is not a JSON object throws here and yields false.
            e.printStackTrace();
        }
        return false;
    }
}
