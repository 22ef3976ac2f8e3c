/*
 * Builds and sends the withdraw-related server calls: submitting a withdrawal, reading withdrawal
 * info, binding an account, reading a balance and reading withdrawal detail. Each method packs its
 * arguments into a JSONObject, picks a URL on the commerce host, and sends through the request
 * builder inherited from BaseNetTask with the caller's Volley listeners. Four of them build the
 * URL with NetSeverUtils directly, while requestWithdrawDetail uses buildUrl and also sets
 * requestType(1). An exception while preparing a request is swallowed, so no listener fires.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;

import codec.string.core.StringDecryptor;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class WithdrawRequest extends BaseNetTask {
    /**
     * Used only for the error log in requestWithdrawDetail.
     */
    private static final String TAG = StringDecryptor.decrypt("");

    public WithdrawRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt("");
    }

    /**
     * Values go into the body as passed, with no checks here; with org.json, putting a null alipay
     * or nickname removes that key, so the field is simply left out of the body.
     */
    public void submitWithdrawal(int amount, String alipay, String nickname, Response.Listener<JSONObject> success, Response.ErrorListener error){
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), alipay);
            param.put(StringDecryptor.decrypt(""), nickname);
            param.put(StringDecryptor.decrypt(""), amount);

            requestBuilder()
                    .url(url).params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .build().request();
        }catch (Exception e){
            // When preparation fails nothing is sent and neither listener is told, so callers
            // should not wait on a result.
            e.printStackTrace();
        }
    }

    /**
     * Sends only the user id; the URL parts come from two decrypted strings on the commerce host.
     */
    public void fetchWithdrawInfo(String userId, Response.Listener<JSONObject> success, Response.ErrorListener error){
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), userId);
            requestBuilder()
                    .url(url).params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .build().request();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same body shape as submitWithdrawal but without an amount, sent to its own URL.
     */
    public void bindAccount(String alipay, String nickname, Response.Listener<JSONObject> success, Response.ErrorListener error){
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), alipay);
            param.put(StringDecryptor.decrypt(""), nickname);
            requestBuilder()
                    .url(url).params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .build().request();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same shape as fetchWithdrawInfo, with a different URL built from its own decrypted parts.
     */
    public void fetchBalance(String userId, Response.Listener<JSONObject> success, Response.ErrorListener error){
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), userId);
            requestBuilder()
                    .url(url).params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .build().request();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used by WithdrawManager, which turns the two listeners into EventBus messages.
     */
    public void requestWithdrawDetail(String userId, Response.Listener<JSONObject> success, Response.ErrorListener error){
        // Unlike the other calls, the URL comes from the inherited buildUrl rather than
        // NetSeverUtils directly.
        String url = buildUrl(StringDecryptor.decrypt(""));
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(""), userId);

            requestBuilder()
                    .url(url).params(param)
                    .success(success)
                    .fail(error)
                    .method(1)
                    .requestType(1)
                    .build().request();
        }catch (Exception e){
            // Only this method logs the failure under TAG before printing it.
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }



}
