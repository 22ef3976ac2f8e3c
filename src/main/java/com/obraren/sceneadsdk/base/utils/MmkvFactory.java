package com.obraren.sceneadsdk.base.utils;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.tencent.mmkv.MMKV;

/**
 * 获取 MMKV 实例，使用前先以应用初始化 MMKV
 */
public class MmkvFactory {

    public static MMKV getMmkv(String mmapID) {
        MMKV.initialize(AdCoreConfig.getContext());
        return MMKV.mmkvWithID(mmapID);
    }
}
