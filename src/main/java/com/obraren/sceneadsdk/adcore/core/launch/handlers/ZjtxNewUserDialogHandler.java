/*
 * For a JSON launch request of one fixed type, reads one string field from its nested parameter
 * object and passes it to ISupportService.showZjtxNewUserDialog.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class ZjtxNewUserDialogHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                // Without the nested object nothing is shown and false is returned.
                if (param != null) {
                    // A missing field gives an empty string, which is still passed on, and true is
                    // returned.
                    String configStr = param.optString(c.g.a.a_2.a(""));
                    ServiceLocator.getService(ISupportService.class).showZjtxNewUserDialog(configStr);
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
