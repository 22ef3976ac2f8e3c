/*
 * Volley error carrying a server's non-zero return code and message.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * 服务端应答了非0的返回码
 */
public class StarbabaServerError extends VolleyError {

    private int errorCode;
    private String message;

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    /**
     * Overridden so getMessage returns the server's text, which NetErrorHandler shows.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
