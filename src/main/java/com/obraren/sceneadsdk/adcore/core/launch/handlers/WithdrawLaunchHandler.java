/*
 * Accepts a single launch type and opens the withdraw screen supplied by the support service.
 * Other types, or input that is not valid JSON, return false so the chain moves on. Exceptions
 * from the service lookup or launch are caught and also give false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import text.secure.codec.StringDecoder;

public class WithdrawLaunchHandler extends BaseLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String launchType = json.optString(StringDecoder.decode(""));

            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode(""))) {
                ServiceLocator.getService(ISupportService.class).launchWithdrawActivity(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
