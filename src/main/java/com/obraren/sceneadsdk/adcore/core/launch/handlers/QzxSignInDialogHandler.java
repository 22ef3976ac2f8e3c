/*
 * For a JSON launch request of one fixed type that carries a nested parameter object, binds that
 * object with fastjson to QzxSignInDialogBean. It then asks AdCoreConfig to show the dialog, using
 * a DualIdParams pair read from the same object. tryLaunch returns false on every path, even after
 * the dialog request.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.params.DualIdParams;

import org.json.JSONObject;

/**
 * desc   :签到弹窗
 */
public class QzxSignInDialogHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            // The nested object is read before the type check, and a missing one skips the dialog.
            JSONObject param = jsonObject.optJSONObject(c.g.a.a_2.a(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(c.g.a.a_2.a("")) && param != null) {
                // The object is turned back into text so fastjson can bind it; a bind failure
                // lands in the catch.
                QzxSignInDialogBean qzxSignInDialogBean = JSON.parseObject(param.toString(), QzxSignInDialogBean.class);
                String cpId = param.optString(c.g.a.a_2.a(""));
                String schemeId = param.optString(c.g.a.a_2.a(""));
                AdCoreConfig.showQzxSignInDialog(qzxSignInDialogBean, new DualIdParams(cpId, schemeId));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
