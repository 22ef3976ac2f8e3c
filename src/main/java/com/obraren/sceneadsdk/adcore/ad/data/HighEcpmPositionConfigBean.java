/*
 * Holds the on/off switch and the ecpm threshold for the high-ecpm pool. AdConfigManager reads
 * both, treating a missing bean as disabled and a missing threshold as null.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * 高价广告池配置
 */
public class HighEcpmPositionConfigBean {

    private boolean enable;

    /**
     * ecpm 不低于此值的广告放入共享池
     */
    private Double threshold;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Double getThreshold() {
        return threshold;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }
}
