/*
 * Requests the current user's withdrawal details and reports progress over the default EventBus.
 * It posts an EventMessage with code 1 before the call, 2 with the parsed WithdrawBean on success,
 * and 3 on failure. On success a non-empty server message is also toasted; on failure
 * NetErrorHandler reports the error first. One lazily created instance holds the application
 * context and a WithdrawRequest.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.common.message.EventMessage;
import com.obraren.sceneadsdk.base.net.NetErrorHandler;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WithdrawManager {
    private WithdrawRequest request;
    private Context appContext;

    private static volatile WithdrawManager instance;

    /**
     * Only the application context is kept, so the long-lived singleton does not hold the caller's
     * context.
     */
    private WithdrawManager(Context context){
        this.appContext = context.getApplicationContext();
        this.request = new WithdrawRequest(context.getApplicationContext());
    }

    public static WithdrawManager getInstance(Context context){
        if(instance == null){
            synchronized (WithdrawRequest.class) {
                if(instance == null){
                    instance = new WithdrawManager(context);
                }
            }
        }

        return instance;
    }

    public void requestWithdraw(){
        String userId = AdCoreConfig.getUserId();
        // 1: request started, 2: succeeded, 3: failed
        EventBus.getDefault().post(new EventMessage(1));
        request.requestWithdrawDetail(userId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // fastjson maps the whole response JSON onto WithdrawBean; fields missing from the
                // response keep their defaults.
                WithdrawBean bean = JSON.parseObject(response.toString(), WithdrawBean.class);
                // The success event is posted before the toast, whether or not a message is
                // present.
                EventBus.getDefault().post(new EventMessage(2, bean));
                if(!TextUtils.isEmpty(bean.getMsg())){
                    ToastUtils.makeText(appContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handle(appContext, error);
                // The failure event carries no payload, unlike the success event.
                EventBus.getDefault().post(new EventMessage(3));
            }
        });
    }
}
