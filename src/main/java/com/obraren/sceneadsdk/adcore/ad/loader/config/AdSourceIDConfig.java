/*
 * Holds one platform's ids and lists the ones that are set.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的广告平台id配置
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /**
     * 已配置的id，按 appId、appKey、appSecret 的顺序
     */
    public List<String> toList() {
        List<String> ids = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and empty strings, so both are left out.
        // Example: appId set, appKey null and appSecret set give two items, and a position in the
        // list no longer tells which field it came from.
        if (!TextUtils.isEmpty(appId)) {
            ids.add(appId);
        }
        if (!TextUtils.isEmpty(appKey)) {
            ids.add(appKey);
        }
        if (!TextUtils.isEmpty(appSecret)) {
            ids.add(appSecret);
        }
        return ids;
    }
}
