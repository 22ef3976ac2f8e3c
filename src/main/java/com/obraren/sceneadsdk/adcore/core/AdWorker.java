/*
 * Carries one ad request: the position, its parameters and the listener, all fixed at
 * construction. The mode checks return the values of a plain host request. It does not fill the
 * high-eCPM pool or the virtual position cache, has no lowest price and is in normal mode. The
 * position itself serves as the normal cache key.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 宿主的一次广告请求：请求的广告位、参数和回调。宿主发起的都是普通请求，不是填充缓存池的请求
 */
public class AdWorker {

    private final String position;

    private final AdWorkerParams params;

    private final IAdListener2 listener;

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

    /**
     * 是否填充高价缓存池的请求（只加载比池中最低价高的）
     */
    public boolean isFillHighEcpmMode() {
        return false;
    }

    /**
     * 高价缓存池中的最低价，只有填充高价缓存池的请求才有
     */
    public Double getLowestEcmp() {
        return null;
    }

    /**
     * 普通缓存的key：请求的广告位
     */
    public String getNormalCacheKey() {
        return position;
    }

    /**
     * 是否填充外部虚拟广告位缓存的请求
     */
    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    /**
     * 是否外部虚拟广告位发起的请求
     */
    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    /**
     * Delegates to isFillHighEcpmMode, so a subclass that overrides that method changes both
     * answers.
     */
    public boolean isFillHighEcpmPoolMode() {
        return isFillHighEcpmMode();
    }

    public boolean isNormalMode() {
        return true;
    }
}
