/*
 * Process-wide singleton holding whether the device counts as a natural user. It is created lazily
 * with double-checked locking, and the volatile field makes the published instance visible to all
 * threads.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活归因状态：在归因结果说明是投放带来的用户之前，都是自然用户
 */
public class DeviceActivation {

    private static volatile DeviceActivation instance;

    private boolean natureUser = true;

    private DeviceActivation() {
    }

    public static DeviceActivation getInstance() {
        if (instance == null) {
            synchronized (DeviceActivation.class) {
                if (instance == null) {
                    instance = new DeviceActivation();
                }
            }
        }
        return instance;
    }

    public boolean isNatureUser() {
        return natureUser;
    }
}
