/*
 * For a JSON launch request of one fixed type, opens a target URL taken from its nested parameter
 * object through JumpUtils.launchTuia, along with a DualIdParams pair.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;

import org.json.JSONObject;

public class TuiaJumpHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a(""))) {
                JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
                if (param != null) {
                    // A missing field gives an empty string here, which the check below treats as
                    // no URL.
                    String targetUrl = param.optString(c.g.a.a_2.a(""));
                    String cpId = param.optString(c.g.a.a_2.a(""));
                    String schemeId = param.optString(c.g.a.a_2.a(""));
                    // An empty or absent URL skips the jump.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        JumpUtils.launchTuia(context, targetUrl, 0, new DualIdParams(cpId, schemeId));
                    }
                }
                // True for any matching type, even when the nested object or the URL was missing
                // and nothing opened.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return false;
    }

}
