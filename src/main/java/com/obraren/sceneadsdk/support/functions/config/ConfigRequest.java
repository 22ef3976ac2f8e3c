/*
 * Sends one config lookup to a fixed endpoint, carrying the product id from IModuleSceneAdService
 * and the requested id. Results go straight to the caller's Volley listeners.
 */
package com.obraren.sceneadsdk.support.functions.config;

import android.content.Context;

import codec.string.core.StringDecryptor;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

public class ConfigRequest extends BaseNetTask {
    String endpoint = StringDecryptor.decrypt("");

    protected ConfigRequest(Context context) {
        super(context);
    }

    protected void requestConfig(int id, Response.Listener<JSONObject> success, Response.ErrorListener error){
        String url = buildUrl(endpoint);
        try {
            JSONObject param = new JSONObject();
            // The product id is looked up on every request rather than stored.
            param.put(StringDecryptor.decrypt(""), ServiceLocator.getService(IModuleSceneAdService.class).getPrdId());
            param.put(StringDecryptor.decrypt(""), id);
            requestBuilder().url(url)
                    .params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .build().request();
        }catch (Exception e){
            // If building the body or the request throws, the error is only printed, no request is
            // sent and neither listener is called, so a waiting caller gets no result.
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {

        return StringDecryptor.decrypt("") ;
    }
}
