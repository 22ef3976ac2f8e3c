/*
 * Logs a failed request and toasts a tip: the server's own message for a StarbabaServerError, and
 * a fixed network-error text for any other Volley error.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

/**
 * 请求失败时提示用户：服务端的提示信息，或网络错误
 */
public class NetErrorHandler {

    private static final String TAG = "NetErrorHandler";

    private static final String NETWORK_ERROR_TIP = "Network error, please try again later";

    public static void handle(Context context, VolleyError error) {
        LogUtils.loge(TAG, error);
        String tip = error instanceof StarbabaServerError ? error.getMessage() : NETWORK_ERROR_TIP;
        // A server error with no message shows no toast, because NetRequest stores an empty string
        // when the answer carries none.
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }
}
