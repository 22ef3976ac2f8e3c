/*
 * Service interface supplying the city and the per-context ad show and click counts.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * SDK配置信息，供统计使用
 */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
