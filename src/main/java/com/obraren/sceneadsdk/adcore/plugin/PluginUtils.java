/*
 * Stores plugin files in a plugins folder inside the app's private files directory and downloads
 * them there. downloadPluginFile turns a PluginListBean into a local file, reusing one already
 * present. It always reports through DownloadCallback on the main thread, even when the result is
 * known at once.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

import java.io.File;

/**
 * 插件文件的存放和下载
 */
public class PluginUtils {

    private static final String PLUGIN_DIR = "sceneadsdk_plugins";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 插件下载结果，在主线程回调
     */
    public interface DownloadCallback {
        /**
         * @param silent 插件文件已在本地，没有下载
         */
        void onSuccess(String pluginVersion, String filePath, boolean silent);

        void onError(String error);
    }

    public static String getPluginFilePath(Context context) {
        return new File(context.getFilesDir(), PLUGIN_DIR).getAbsolutePath();
    }

    /**
     * 把插件下载到插件目录，文件名取链接的最后一段；已下载过的不再下载
     */
    public static void downloadPluginFile(Context context, PluginListBean bean, DownloadCallback callback) {
        final String url = bean.getUrl();
        if (TextUtils.isEmpty(url)) {
            // The error is posted rather than called directly, so the callback always arrives
            // later on the main thread, never inside this call.
            mainHandler.post(() -> callback.onError("empty plugin url"));
            return;
        }
        // For a link whose path ends in /a/core.apk the file is named core.apk, and the query is
        // ignored. When the link has no last segment, its hashCode is used as the name, which can
        // be negative, such as -1234.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        final File file = new File(getPluginFilePath(context), name);
        // Presence is checked by file name alone. Any file already at this name counts as the
        // plugin, whatever version the bean names, and silent is reported as true.
        if (file.isFile()) {
            mainHandler.post(() -> callback.onSuccess(bean.getVersion(), file.getAbsolutePath(), true));
            return;
        }
        BaseDownloadTask task = new BaseDownloadTask(url, file.getAbsolutePath());
        task.addFinishListener(finished -> {
            // A non-null failure tag marks the task as failed. Only that value is carried into the
            // posted callback.
            Object failure = finished.getTag(BaseDownloadTask.FAILURE_KEY);
            mainHandler.post(() -> {
                if (failure != null) {
                    callback.onError(url + ": " + failure);
                } else {
                    callback.onSuccess(bean.getVersion(), file.getAbsolutePath(), false);
                }
            });
        });
        task.start();
    }
}
