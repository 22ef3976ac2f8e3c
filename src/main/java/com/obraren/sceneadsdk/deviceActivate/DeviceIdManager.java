/*
 * Process-wide, lazily created singleton holding the OAID. The field is volatile, so a value
 * written on one thread is seen by readers on others, and getOaid returns null until a value is
 * set.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备标识管理。OAID 由设备厂商的标识服务给出，SDK 本身不带该服务，所以在它回答之前没有 OAID
 */
public class DeviceIdManager {

    private static volatile DeviceIdManager instance;

    private volatile String oaid;

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public String getOaid() {
        return oaid;
    }
}
