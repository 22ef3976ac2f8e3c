package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import java.io.File;

/**
 * SDK 使用的公共路径
 */
public class CommonPaths {

    /** SDK 在外部存储上的根目录 */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "sceneadsdk";

    /**
     * 缓存目录
     */
    public static class CacheLocation {

        /** 图片缓存目录 */
        public static final String IMAGE_CACHE_DIR = ROOT_DIR + File.separator + "image_cache";
    }
}
