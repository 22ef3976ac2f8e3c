package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import strings.codec.runtime.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetTask;

import org.json.JSONObject;

public class AdErrorStatRequest extends BaseNetTask {

    private final String urlPath = StringDecoder.decode("");

    protected AdErrorStatRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUploadPath() {
        return StringDecoder.decode("");
    }

    protected void postErrorStat(int code, String value, String adType, String ids, String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    }
}
