/*
 * File-name suffix parsing and directory creation.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.File;

/**
 * 文件存储工具
 */
public class StorageUtils {

    /**
     * 文件名最后一个点之后的部分，没有点时就是文件名本身
     */
    public static String getFileSuffix(String name) {
        if (name == null) {
            return null;
        }
        // For example, "a.tar.gz" gives "gz". "readme" gives "readme" because lastIndexOf returns
        // -1, and "file." gives an empty string.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void createDirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
