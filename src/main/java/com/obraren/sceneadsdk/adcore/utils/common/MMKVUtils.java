/*
 * Static entry point, kept by @Keep, that returns the MMKV store MmkvFactory gives for an ID.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import androidx.annotation.Keep;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.base.utils.MmkvFactory;

@Keep
public class MMKVUtils {

    @Keep
    public static MMKV mmkvWithID(String mmapID) {
        return MmkvFactory.getMmkv(mmapID);
    }

}
