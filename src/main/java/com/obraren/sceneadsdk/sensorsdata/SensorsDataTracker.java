/*
 * Lazily created singleton whose track call forwards an event name and its properties to the
 * StatisticsManager built on AdCoreConfig's context, which does the upload.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 事件追踪，事件交给 {@link StatisticsManager} 上传
 */
public class SensorsDataTracker {

    private static volatile SensorsDataTracker instance;

    private SensorsDataTracker() {
    }

    public static SensorsDataTracker getInstance() {
        if (instance == null) {
            synchronized (SensorsDataTracker.class) {
                if (instance == null) {
                    instance = new SensorsDataTracker();
                }
            }
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        // The context is used only if this call creates the StatisticsManager; later calls get the
        // existing one.
        StatisticsManager.getIns(AdCoreConfig.getContext()).doStatistics(eventName, properties);
    }
}
