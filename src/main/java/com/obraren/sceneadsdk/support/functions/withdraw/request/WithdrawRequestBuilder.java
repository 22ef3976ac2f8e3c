/*
 * Fluent builder for withdraw requests. begin() creates a fresh request builder and params object,
 * then listeners and params are attached, and one of the submit methods sends the request and
 * clears both, so begin() is needed again before each use. A Volley error reaches the error
 * listener wrapped in a WithdrawError with code 11; a response goes to the success listener
 * unchanged. submitEncrypted packs app id, amount, user id and an optional pay channel into JSON,
 * encrypts it with AESUtils, and sends it as one parameter.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import codec.string.core.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequestBuilder extends BaseNetTask
        implements WithdrawCallback{
    /**
     * Null before begin() and after each send; every step except a null-listener call checks it.
     */
    private NetRequest.Builder request;
    private JSONObject params;
    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> errorListener;



    public WithdrawRequestBuilder(Context context) {
        super(context);
    }

    /**
     * Guards against out-of-order use: throws NullPointerException when begin() was not called or
     * the request was already sent.
     */
    private void checkNotNull(@Nullable Object obj){
        if(obj == null){
            throw new NullPointerException(StringDecryptor.decrypt(""));
        }
    }

    public WithdrawRequestBuilder begin() {
        this.request = requestBuilder();
        this.params = new JSONObject();
        return this;
    }

    public WithdrawRequestBuilder setErrorListener(ResultListener<WithdrawError> listener) {
        // A null listener returns early, leaving the request unchanged and needing no prior
        // begin().
        if(listener == null){
            return this;
        }

        checkNotNull(this.request);
        this.errorListener = listener;
        // The wrapper reads the field when the error arrives, so the most recently set listener
        // gets it.
        this.request.fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(errorListener != null){
                    errorListener.onResult(new WithdrawError(
                            11
                            , error.getMessage()));
                }
            }
        });

        return this;
    }

    public WithdrawRequestBuilder addParam(String key, Object value) {
        // Needs begin() first; a JSONException from put, such as for a NaN or infinite number, is
        // logged and that key is skipped.
        checkNotNull(this.params);
        try {
            this.params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(StringDecryptor.decrypt(""), e);
        }
        return this;
    }

    public WithdrawRequestBuilder setSuccessListener(ResultListener<JSONObject> listener) {
        if(listener == null){
            return this;
        }
        checkNotNull(this.request);
        this.successListener = listener;
        this.request.success(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(successListener != null){
                    successListener.onResult(response);
                }
            }
        });
        return this;
    }

    /**
     * Throws through checkNotNull if begin() was not called before.
     */
    public void submitEncrypted(String payChannel, int appId, double amount, int userId) {
        checkNotNull(request);
        String url = buildUrl(StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), appId);
            param.put(StringDecryptor.decrypt(""), amount);
            param.put(StringDecryptor.decrypt(""), userId);
            // The pay channel is optional and is left out when null or empty.
            if(!TextUtils.isEmpty(payChannel)){
                param.put(StringDecryptor.decrypt(""), payChannel);
            }

            // Only the encrypted text is added to params, next to anything added earlier through
            // addParam.
            String base64 = AESUtils.encrypt(param.toString());
            this.params.put(StringDecryptor.decrypt(""), base64);
        } catch (Exception e) {
            e.printStackTrace();
        }

        send(url);
    }

    /**
     * Builds URLs on the commerce host from this class's getPath plus the given part.
     */
    protected String buildUrl(String commercePartUrl){
        return NetSeverUtils
                .getUrl(NetSeverUtils.getHostCommerceNew(), getPath(), commercePartUrl);
    }

    // sends the pending request, then clears it so the builder must be restarted with begin()
    private void send(String url){
        this.request.method(1)
                .url(url)
                .params(this.params)
                .build()
                .request();
        // After this, addParam and any submit method throw through checkNotNull until begin() runs
        // again.
        this.request = null;
        this.params = null;
    }

    /**
     * Sends whatever params were added, to the URL part this method decrypts.
     */
    public void submit() {
        checkNotNull(request);
        String url = buildUrl(StringDecryptor.decrypt(""));
        send(url);
    }

    /**
     * Works like submit; only the decrypted URL part differs.
     */
    public void submitRequest() {
        checkNotNull(request);
        String url = buildUrl(StringDecryptor.decrypt(""));
        send(url);
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt("") ;
    }
}
