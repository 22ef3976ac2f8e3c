/*
 * Service interface that yields an ad source object and launches a page by action and app-wall id.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;

/**
 * 推啊广告模块
 */
public interface ITuiaAdService {

    /**
     * 推啊广告源，不可用时为null
     */
    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String action, int appWallId, DualIdParams params);
}
