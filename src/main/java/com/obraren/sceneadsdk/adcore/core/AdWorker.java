package com.obraren.sceneadsdk.adcore.core;

/**
 * 一次广告请求：请求的广告位、参数、回调，以及请求的用途
 */
public class AdWorker {

    /**
     * 宿主的普通请求
     */
    public static final int MODE_NORMAL = 0;

    /**
     * 填充高价缓存池：只加载比池中最低价高的
     */
    public static final int MODE_FILL_HIGH_ECPM_POOL = 1;

    /**
     * 填充外部虚拟广告位的缓存
     */
    public static final int MODE_FILL_VAD_POS_ID_CACHE = 2;

    /**
     * 外部虚拟广告位发起的请求
     */
    public static final int MODE_LOAD_VAD_POS_ID_HOST_REQUEST = 3;

    private final String position;

    private final AdWorkerParams params;

    private final IAdListener2 listener;

    private int mode = MODE_NORMAL;

    /**
     * 高价缓存池中的最低价
     */
    private Double lowestEcpm;

    public AdWorker(String position, AdWorkerParams params, IAdListener2 listener) {
        this.position = position;
        this.params = params;
        this.listener = listener;
    }

    public String getPosition() {
        return position;
    }

    public IAdListener2 getADListener() {
        return listener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLowestEcpm(Double lowestEcpm) {
        this.lowestEcpm = lowestEcpm;
    }

    public boolean isFillHighEcpmMode() {
        return mode == MODE_FILL_HIGH_ECPM_POOL;
    }

    public Double getLowestEcmp() {
        return lowestEcpm;
    }

    /**
     * 普通缓存的key：请求的广告位
     */
    public String getNormalCacheKey() {
        return position;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return mode == MODE_FILL_VAD_POS_ID_CACHE;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return mode == MODE_LOAD_VAD_POS_ID_HOST_REQUEST;
    }

    public boolean isFillHighEcpmPoolMode() {
        return mode == MODE_FILL_HIGH_ECPM_POOL;
    }

    public boolean isNormalMode() {
        return mode == MODE_NORMAL;
    }
}
