/*
 * Mutable record of a downloaded app: its ad source, package name and local file path.
 * InstallReminderManager uses the package name as its key and checks the file path.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * 已下载、待安装的应用
 */
public class InstallAppData {

    private String adSource;
    private String packageName;
    private String filePath;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
