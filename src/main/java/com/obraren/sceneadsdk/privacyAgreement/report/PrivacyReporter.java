/*
 * Sends a record of a privacy agreement to the commerce server as a JSON POST built on
 * BaseNetTask's request builder. One shared instance, held in a lazily loaded holder class,
 * supplies the path and builds the URL. upload assembles the body from its three arguments and
 * fires the request. The result is only written to the debug log, and nothing is returned to the
 * caller.
 */
package com.obraren.sceneadsdk.privacyAgreement.report;

import android.text.TextUtils;

import app.strings.codec.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetTask;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 电子协议数据上报
 */
public class PrivacyReporter extends BaseNetTask {

    /**
     * Singleton instance.
     */
    private static class Holder {
        /**
         * Holder idiom: the JVM creates the instance the first time getInstance touches Holder,
         * and class initialization makes that creation thread-safe without locking.
         */
        private static final PrivacyReporter INSTANCE = new PrivacyReporter();
    }

    protected PrivacyReporter() {
        // The application context is read once, when the singleton is built, and is kept for the
        // lifetime of the instance.
        super(AdCoreConfig.getContext());
    }

    public static PrivacyReporter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getPath() {
        return StringDecoder.decode("");
    }

    @Override
    protected String buildUrl(String path) {
        // Joins the commerce host, this task's fixed base path and the per-call path into the
        // final request URL.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getPath(), path);
    }


    /**
     * 上报
     */
    public void upload(String privacyLinkName, String privacyPromotePosCode, String privacyAdvertType) {
        final String path = StringDecoder.decode("");
        final String url = buildUrl(path);

        try {
            JSONObject postData = new JSONObject();
            postData.put(StringDecoder.decode(""), privacyLinkName);
            // The position code is optional, so an empty or null value leaves its key out of the
            // body. The other two values are always put, and org.json drops a key whose value is
            // null.
            if (!TextUtils.isEmpty(privacyPromotePosCode)) {
                postData.put(StringDecoder.decode(""), privacyPromotePosCode);
            }
            postData.put(StringDecoder.decode(""), privacyAdvertType);

            // The request is asynchronous, and both callbacks only log, so the caller learns
            // nothing about whether the upload succeeded.
            requestBuilder().url(url)
                    .json(postData)
                    .success((response) -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    })
                    .fail((error) -> {
                        String errorMsg = StringDecoder.decode("") + error.getMessage();
                        LogUtils.logd(StringDecoder.decode(""), errorMsg);
                    })
                    .method(1)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
