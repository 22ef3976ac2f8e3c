/*
 * Parses a preload configuration from a non-null JSON object into a list of position ids and a
 * flow size limit, reading both under keys obtained from StringDecoder.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import core.strings.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 预下载配置：要预下载的广告位和流量上限
 */
public class PreloadConfig {

    private final List<String> positionIds = new ArrayList<>();
    private int flowMaxSize;

    public static PreloadConfig parseJson(JSONObject json) {
        PreloadConfig config = new PreloadConfig();
        // A missing or non-array value leaves the list empty; otherwise each element is added in
        // its string form.
        JSONArray positions = json.optJSONArray(StringDecoder.decode(""));
        if (positions != null) {
            for (int i = 0; i < positions.length(); i++) {
                config.positionIds.add(positions.optString(i));
            }
        }
        // A missing or non-numeric value gives 0.
        config.flowMaxSize = json.optInt(StringDecoder.decode(""));
        return config;
    }

    @Override
    public String toString() {
        return "PreloadConfig{positionIds=" + positionIds + ", flowMaxSize=" + flowMaxSize + "}";
    }
}
