/*
 * Sends one JSON request through a shared Volley queue and sorts the server's answer by its return
 * code. A Builder collects the URL, parameters, method (POST by default), listeners and
 * requestType, and request() wraps the parameters in an envelope object and queues the call. Code
 * 0 goes to the success listener. Any other code becomes a StarbabaServerError for the fail
 * listener, and transport failures reach the fail listener unchanged.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import common.strings.codec.StringCodec;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次发往服务端的请求：参数放在协议的数据字段里发出，
 * 应答按协议的返回码分发，成功时交给监听数据字段（requestType为1时交给整个应答）
 */
public class NetRequest {

    private static final String TAG = "NetRequest";

    /**
     * 监听收到整个应答（含返回码与提示信息），而不只是数据字段
     */
    private static final int REQUEST_TYPE_WHOLE_ANSWER = 1;

    /**
     * Created on first use and shared by every request in the process.
     */
    private static RequestQueue requestQueue;

    private final Context context;
    private final String url;
    private final JSONObject json;
    private final Response.Listener<JSONObject> successListener;
    private final Response.ErrorListener failListener;
    private final int method;
    private final int requestType;

    private NetRequest(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.json = builder.json;
        this.successListener = builder.successListener;
        this.failListener = builder.failListener;
        this.method = builder.method;
        this.requestType = builder.requestType;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Synchronized so two first callers cannot build two queues. It is built on the application
     * context so the queue does not hold an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void request() {
        // With no parameters the body stays null and Volley sends the request without a body.
        // Otherwise the parameters sit under a single key of a new envelope object.
        JSONObject body = null;
        if (json != null) {
            body = new JSONObject();
            try {
                body.put(StringCodec.decode(""), json);
            } catch (JSONException e) {
                LogUtils.loge(TAG, e);
            }
        }
        LogUtils.logd(TAG, "request " + url + " " + body);
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, this::onAnswer, error -> {
            LogUtils.loge(TAG, "request " + url + " failed: " + error.getMessage());
            if (failListener != null) {
                failListener.onErrorResponse(error);
            }
        });
        // Caching is off so every call reaches the server instead of replaying an earlier answer.
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    private void onAnswer(JSONObject answer) {
        // optInt returns 0 when the code is missing or not a number, so such an answer counts as
        // success.
        int code = answer.optInt(StringCodec.decode(""));
        if (code == 0) {
            if (successListener != null) {
                // With the default requestType 0 the listener gets only the inner data object,
                // which is null if that field is missing or is not an object.
                successListener.onResponse(requestType == REQUEST_TYPE_WHOLE_ANSWER
                        ? answer : answer.optJSONObject(StringCodec.decode("")));
            }
        } else {
            StarbabaServerError error = new StarbabaServerError();
            error.setErrorCode(code);
            // optString gives an empty string when the answer has no message.
            error.setMessage(answer.optString(StringCodec.decode("")));
            LogUtils.loge(TAG, "request " + url + " answered code " + code);
            if (failListener != null) {
                failListener.onErrorResponse(error);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private String url;
        private JSONObject json;
        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener failListener;
        /**
         * Requests are POST unless method() says otherwise, and requestType stays 0 unless set,
         * which delivers only the data field.
         */
        private int method = Request.Method.POST;
        private int requestType;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        /**
         * Same as json(): both set the parameters that request() wraps.
         */
        public Builder params(JSONObject params) {
            return json(params);
        }

        public Builder success(Response.Listener<JSONObject> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder fail(Response.ErrorListener listener) {
            this.failListener = listener;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
