/*
 * Keeps one process-wide map, keyed by package name, of downloaded apps waiting to be installed.
 * Each synchronized scan call records its app, then drops every entry whose file is gone or whose
 * package is already installed.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 安装提醒：记录已下载但尚未安装的应用，已安装或安装包已删除的不再提醒
 */
public class InstallReminderManager {

    private static final InstallReminderManager instance = new InstallReminderManager();

    private final Map<String, InstallAppData> waitingApps = new LinkedHashMap<>();

    private InstallReminderManager() {
    }

    public static InstallReminderManager getInstance() {
        return instance;
    }

    /**
     * 记录下载完成的应用，并清理已安装或安装包已不在的记录
     */
    public synchronized void scan(InstallAppData data) {
        // A second record for the same package replaces the first but keeps the first one's place
        // in the insertion order.
        waitingApps.put(data.getPackageName(), data);
        Iterator<InstallAppData> iterator = waitingApps.values().iterator();
        while (iterator.hasNext()) {
            InstallAppData app = iterator.next();
            // The new entry is checked as well, so a record whose file is already missing or whose
            // app is installed is dropped at once. Removal goes through the iterator, which avoids
            // a ConcurrentModificationException.
            if (!new File(app.getFilePath()).isFile()
                    || DeviceUtils.isAppInstalled(AdCoreConfig.getContext(), app.getPackageName())) {
                iterator.remove();
            }
        }
    }
}
