/*
 * Queues plugin files for later deletion by handing their paths to PluginFileStore, which persists
 * them; files whose names end with neither plugin ending are ignored. The manager is a lazily
 * created singleton, built by double-checked locking on a volatile field.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import common.guard.strings.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class PluginFileManager {
    private static final String TAG = StringDecoder.decode("");
    private static volatile PluginFileManager instance;

    private Set<String> cachedNames;

    private PluginFileManager() {
        // ConcurrentHashMap.newKeySet exists only from API level 24 (N); older devices get the
        // same kind of concurrent set through newSetFromMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cachedNames = ConcurrentHashMap.newKeySet();
        } else {
            cachedNames = Collections.<String>newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        }
        pendingFiles = new Vector<>();
    }
    
    public static PluginFileManager getInstance() {
        if (instance == null) {
            synchronized (PluginFileManager.class) {
                if (instance == null) {
                    instance = new PluginFileManager();
                }
            }
        }
        return instance;
    }
    
    private List<String> pendingFiles;
    
    /**
     * Only the name's ending decides; the file is neither opened nor removed here, just recorded
     * through the store and logged.
     */
    public void recordFile(File path) {
        final String name = path.getName();
        if (name.endsWith(StringDecoder.decode("")) || name.endsWith(StringDecoder.decode(""))) {
            PluginFileStore.getInstance(AdCoreConfig.getContext()).addPath(path);
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + path.getName() + StringDecoder.decode(""));
        }
    }
    
}
