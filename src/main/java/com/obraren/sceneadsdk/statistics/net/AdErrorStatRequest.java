/*
 * Network task that posts one ad error record as a JSON body to a fixed path and passes the
 * outcome to the caller's Volley listeners.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import strings.codec.runtime.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetTask;

import org.json.JSONObject;

public class AdErrorStatRequest extends BaseNetTask {

    /**
     * Decoded once per instance and used as the request path in postErrorStat, separately from
     * what getPath returns.
     */
    private final String urlPath = StringDecoder.decode("");

    protected AdErrorStatRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return StringDecoder.decode("");
    }

    /**
     * Builds a five-field body (code, value, ad type, ids, uuid) and sends it through the base
     * class request builder. An exception while building or sending is only printed and is never
     * passed to errorListener.
     */
    protected void postErrorStat(int code, String value, String adType, String ids, String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(urlPath);
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), value);
            params.put(StringDecoder.decode(""), adType);
            params.put(StringDecoder.decode(""), ids);
            params.put(StringDecoder.decode(""), uuid);
            requestBuilder().url(url)
                    .json(params)
                    .success(listener)
                    .fail(errorListener)
                    .method(1)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
