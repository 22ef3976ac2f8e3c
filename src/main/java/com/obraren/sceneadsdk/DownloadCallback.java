/*
 * Listener contract for per-URL download events; DownloadUrlUtils posts every call through a
 * main-looper Handler, so implementations run on the main thread.
 */
package com.obraren.sceneadsdk;

/**
 * 下载状态回调（由 DownloadUrlUtils 在主线程回调）
 */
public interface DownloadCallback {

    void onDownloadStart(String downloadUrl);

    void onDownloadFail(String downloadUrl);

    void onDownloadComplete(String downloadUrl);

    void onDownloadPause(String downloadUrl);

    /**
     * @param progress 进度（0-100）
     * @param speed    速度（KB/s）
     */
    void onDownloadProgress(String downloadUrl, int progress, long speed);
}
