/*
 * Returns the MMKV store for the given ID through MMKV.mmkvWithID.
 */
package com.obraren.sceneadsdk.base.utils;

import com.tencent.mmkv.MMKV;

/**
 * 获取 MMKV 实例（MMKV 在 SDK 启动时以应用初始化）
 */
public class MmkvFactory {

    public static MMKV getMmkv(String mmapID) {
        return MMKV.mmkvWithID(mmapID);
    }
}
