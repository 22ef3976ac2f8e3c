/*
 * For a JSON launch request of one fixed type, forwards its nested parameter object as JSON text,
 * together with a DualIdParams pair, to ISupportService.showSignInDialog.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class SignInDialogHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                // A matching type without the nested object shows nothing and returns false.
                if (param != null) {
                    // The whole object is sent as text, so the service receives every field, the
                    // two ids included, not only the ones read below.
                    String signInStr = param.toString();
                    String cpId = param.optString(c.g.a.a_2.a(""));
                    String schemeId = param.optString(c.g.a.a_2.a(""));
                    DualIdParams dualIdParams = new DualIdParams(cpId, schemeId);
                    ServiceLocator.getService(ISupportService.class).showSignInDialog(signInStr, dualIdParams);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
