/*
 * Routes third-party statistics to StatisticsManager: getStatistics always returns one shared
 * Statistics lambda, whose execUpload looks up the manager for the given context and calls
 * doStatistics with the event name and JSON.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 第三方统计的入口，统计交给 {@link StatisticsManager} 上传
 */
public class ThirdPartyFactory {

    /**
     * 第三方统计
     */
    public interface Statistics {

        void execUpload(Context context, String eventName, JSONObject json);
    }

    private static final Statistics statistics = (context, eventName, json) ->
            StatisticsManager.getIns(context).doStatistics(eventName, json);

    public static Statistics getStatistics() {
        return statistics;
    }
}
