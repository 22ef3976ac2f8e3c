/*
 * Persists plugin data in a preference store: the version of each downloaded plugin under a key
 * built from its file name, and one growing string of paths queued for deletion. A singleton
 * created on first use; the context given then is the one the store keeps.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import common.guard.strings.StringDecoder;

import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

import java.io.File;

/**
 * 插件文件存储
 *
 */
public class PluginFileStore {

    private static PluginFileStore instance;

    private static final String KEY_SUFFIX = StringDecoder.decode("");
    // 文件名间隔符
    public static final String PATH_SEPARATOR = StringDecoder.decode("");

    // 待删除插件路径的存储key
    private static final String KEY_PATHS = StringDecoder.decode("");
    /**
     * Every version key is this prefix followed by the file name.
     */
    private String keyPrefix = StringDecoder.decode("");

    private PrefStore store;

    private PluginFileStore(Context context) {
        this.store = new PrefStore(context, StringDecoder.decode(""));
    }

    public static PluginFileStore getInstance(Context context) {

        if (instance == null) {
            synchronized (PluginFileStore.class) {
                if (instance == null) {
                    instance = new PluginFileStore(context);
                }
            }
        }

        return instance;
    }

    private String buildKey(String fileName) {
        return keyPrefix + fileName;
    }

    /**
     * 记录待删除的文件路径
     */
    public void addPath(File file) {
        // Read-modify-write of one string: the absolute path and PATH_SEPARATOR are appended, so
        // each entry ends with the separator and the list grows with every call.
        String newPath = this.store.getString(KEY_PATHS) + file.getAbsolutePath() + PATH_SEPARATOR;
        this.store.putString(KEY_PATHS, newPath);
    }

    /**
     * 缓存下载插件的名称和版本
     */
    public void put(String fileName, String version) {
        // A later put for the same file name overwrites the stored version.
        this.store.putString(buildKey(fileName), version);
    }
}
