/*
 * Carries the settings used to build a StratifyGroup. Only the position type has a getter, and the
 * StratifyGroup constructor reads it to look up the config.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

/**
 * 创建分层组的参数
 */
public class StratifyGroupOptions {

    private AdWorker adWorker;
    private int priority;
    private String position;
    private IAdListener2 adListener;
    private Context context;
    private AdWorkerParams params;
    private String stgId;
    /**
     * Defaults to 0 when unset. StratifyGroup then looks up the config for type 0, or falls back
     * to the defaults.
     */
    private int adPositionType;
    private String sessionId;

    public void setAdWorker(AdWorker worker) {
        this.adWorker = worker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdListener(IAdListener2 listener) {
        this.adListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
