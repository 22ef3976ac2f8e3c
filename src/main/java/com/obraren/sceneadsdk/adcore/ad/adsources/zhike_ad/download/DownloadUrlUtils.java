/*
 * Keeps one in-memory record per download URL in a static map, holding the target file path,
 * status, sizes and the running task. startDownload and startPreDownload create a task only when
 * none runs for that record. The task's progress and finish listeners update the record under its
 * lock, then post DownloadCallback calls to the main thread. The static getters read the same
 * records and fall back to the file on disk when no live data exists, so they also work before
 * getInstance or after a restart.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用下载：按下载链接记录状态、大小、进度、文件路径和id，并把下载状态回调给添加的 {@link DownloadCallback}（主线程）
 */
public class DownloadUrlUtils {

    private static final String TAG = "DownloadUrlUtils";

    // 状态值与 FileDownloader 的一致
    private static final int STATUS_INVALID = 0;
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_PROGRESS = 3;
    private static final int STATUS_COMPLETED = -3;
    private static final int STATUS_PAUSED = -2;
    private static final int STATUS_ERROR = -1;

    /** 两次进度回调的最小间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 200;

    private static volatile DownloadUrlUtils instance;

    /**
     * Static and keyed by URL, so a URL always maps to the same record and path for the life of
     * the process.
     */
    private static final Map<String, DownloadRecord> records = new ConcurrentHashMap<>();

    private final Context context;

    /**
     * Posting through this handler is what puts every DownloadCallback call on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so a notification loop iterates a snapshot even while callbacks are being
     * added.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * 一个下载链接的记录
     */
    private static class DownloadRecord {
        final String url;
        final String path;
        volatile int status = STATUS_INVALID;
        volatile long currentSize;
        volatile long totalSize;
        volatile BaseDownloadTask task;
        /**
         * Set at each start and used only to compute the speed for the current run.
         */
        long startTime;
        long startSize;
        long lastProgressTime;

        DownloadRecord(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    private DownloadUrlUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadUrlUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadUrlUtils.class) {
                if (instance == null) {
                    instance = new DownloadUrlUtils(context);
                }
            }
        }
        return instance;
    }

    public void addCallback(DownloadCallback callback) {
        // Adding the same callback twice is ignored, so each event reaches it once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 开始或继续下载
     *
     * @param forceReDownload 为true时删除已下载的文件重新下载
     */
    public void startDownload(String url, String appName, boolean forceReDownload) {
        DownloadRecord record = getRecord(url);
        // Locking the record makes check-and-start atomic, so two callers for one URL never start
        // two tasks.
        synchronized (record) {
            if (record.task != null) {
                // A running task makes this return early, and onDownloadStart is not sent again.
                return;
            }
            if (forceReDownload) {
                // Both the final file and the .temp file are removed, so start() reads a startSize
                // of 0 and no finished file remains for isDownloaded.
                new File(record.path).delete();
                new File(record.path + ".temp").delete();
            }
            start(record, appName, null);
        }
        LogUtils.logi(TAG, "start download " + url + " to " + record.path);
        // This runs outside the lock; the callback is posted to the main thread, not run here.
        notifyCallbacks(callback -> callback.onDownloadStart(url));
    }

    /**
     * 静默预下载，结束时回调 finishListener
     */
    public void startPreDownload(String url, String packageName, BaseDownloadTask.FinishListener finishListener) {
        DownloadRecord record = getRecord(url);
        synchronized (record) {
            if (record.task != null) {
                // Joins the running task instead of starting a second one, so finishListener still
                // fires when that task ends.
                record.task.addFinishListener(finishListener);
                return;
            }
            // The tag is the package name here and the app name in startDownload; no
            // onDownloadStart is sent for pre-downloads.
            start(record, packageName, finishListener);
        }
        LogUtils.logi(TAG, "start pre-download " + url + " to " + record.path);
    }

    public void pause(String url) {
        DownloadRecord record = records.get(url);
        if (record == null) {
            return;
        }
        synchronized (record) {
            if (record.task != null) {
                // Status is set before pausing so that progress events still in flight are dropped
                // by onProgress and isDownloading turns false at once; task stays set until
                // onFinish clears it.
                record.status = STATUS_PAUSED;
                record.task.pause();
            }
        }
    }

    private void start(DownloadRecord record, Object tag, BaseDownloadTask.FinishListener finishListener) {
        BaseDownloadTask task = new BaseDownloadTask(record.url, record.path).setTag(tag);
        // record.task is set before task.start(), so the first listener event passes onProgress's
        // identity check.
        record.task = task;
        record.status = STATUS_PENDING;
        record.startTime = System.currentTimeMillis();
        // This is the length of existing .temp data (0 if there is none); onProgress subtracts it,
        // so speed counts only bytes fetched in this run.
        record.startSize = new File(record.path + ".temp").length();
        task.setListener((downloadTask, soFarBytes, totalBytes) -> onProgress(record, downloadTask, soFarBytes, totalBytes));
        // The internal finish listener is added first, and the caller's listener after it.
        task.addFinishListener(downloadTask -> onFinish(record, downloadTask));
        if (finishListener != null) {
            task.addFinishListener(finishListener);
        }
        task.start();
    }

    private void onProgress(DownloadRecord record, BaseDownloadTask task, long soFarBytes, long totalBytes) {
        synchronized (record) {
            // Events from a replaced task, or after a pause, are ignored.
            if (record.task != task || record.status == STATUS_PAUSED) {
                return;
            }
            record.currentSize = soFarBytes;
            record.totalSize = totalBytes;
            record.status = STATUS_PROGRESS;
            long now = System.currentTimeMillis();
            // Sizes and status are still updated; only the callback is throttled. lastProgressTime
            // starts at 0, so the first event always notifies; events at 1000, 1100 and 1250 ms
            // notify at 1000 and 1250.
            if (now - record.lastProgressTime < PROGRESS_INTERVAL) {
                return;
            }
            record.lastProgressTime = now;
        }
        // getProgress fetches the record again by URL and gives an integer percent; 3,500,000 of
        // 10,000,000 bytes gives 35.
        int progress = getProgress(record.url);
        // Bytes per millisecond equal thousands of bytes per second, the KB/s the callback
        // expects; 2,000,000 new bytes in 1,000 ms gives 2000. Math.max avoids dividing by zero.
        long speed = (soFarBytes - record.startSize) / Math.max(1, System.currentTimeMillis() - record.startTime);
        notifyCallbacks(callback -> callback.onDownloadProgress(record.url, progress, speed));
    }

    private void onFinish(DownloadRecord record, BaseDownloadTask task) {
        File file = new File(record.path);
        final int status;
        synchronized (record) {
            // Clearing the task lets the next startDownload or startPreDownload begin a new one.
            record.task = null;
            if (task.getTag(BaseDownloadTask.FAILURE_KEY) != null) {
                status = STATUS_ERROR;
                LogUtils.loge(TAG, "download failed " + record.url + ": " + task.getTag(BaseDownloadTask.FAILURE_KEY));
            } else if (file.exists()) {
                status = STATUS_COMPLETED;
                record.currentSize = file.length();
                record.totalSize = file.length();
            } else {
                // No failure and no final file, as after pause(), is reported as paused.
                status = STATUS_PAUSED;
            }
            record.status = status;
        }
        if (status == STATUS_ERROR) {
            notifyCallbacks(callback -> callback.onDownloadFail(record.url));
        } else if (status == STATUS_COMPLETED) {
            notifyCallbacks(callback -> callback.onDownloadComplete(record.url));
        } else {
            notifyCallbacks(callback -> callback.onDownloadPause(record.url));
        }
    }

    private interface CallbackCall {
        void call(DownloadCallback callback);
    }

    private void notifyCallbacks(CallbackCall call) {
        // One handler serves all listeners, so they receive events in posting order.
        mainHandler.post(() -> {
            for (DownloadCallback callback : callbacks) {
                call.call(callback);
            }
        });
    }

    private static DownloadRecord getRecord(String url) {
        // Locking the whole map stops two threads from each creating a record for one URL, which
        // separate get and put calls on the ConcurrentHashMap would allow.
        synchronized (records) {
            DownloadRecord record = records.get(url);
            if (record == null) {
                record = new DownloadRecord(url, buildFilePath(url));
                records.put(url, record);
            }
            return record;
        }
    }

    private static String buildFilePath(String url) {
        // Falls back to AdCoreConfig's context when a static getter runs before getInstance.
        Context context = instance != null ? instance.context : AdCoreConfig.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; an internal
        // Download folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(dir, md5(url) + ".apk").getAbsolutePath();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the name is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The fallback still gives each URL a stable name, though different URLs may then
            // share one.
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean isDownloaded(String url) {
        // True only for the final file; a partial .temp file does not count.
        return new File(getFilePath(url)).exists();
    }

    public static boolean isDownloading(String url) {
        DownloadRecord record = records.get(url);
        // A paused record may still hold its task until onFinish runs, so the status is checked as
        // well.
        return record != null && record.task != null && record.status != STATUS_PAUSED;
    }

    public static String getFilePath(String url) {
        return getRecord(url).path;
    }

    public static int getDownloadId(String url) {
        // Derived from the path, so the id stays the same for a URL across runs.
        return getFilePath(url).hashCode();
    }

    public static int getStatus(String url) {
        DownloadRecord record = getRecord(url);
        // Records live in memory only, so after a restart a file already on disk reads as
        // completed.
        if (record.status == STATUS_INVALID && new File(record.path).exists()) {
            return STATUS_COMPLETED;
        }
        return record.status;
    }

    public static long getTotalSize(String url) {
        DownloadRecord record = getRecord(url);
        // Uses the file length when no progress was seen, as for a file completed in an earlier
        // run; a missing file gives 0.
        return record.totalSize > 0 ? record.totalSize : new File(record.path).length();
    }

    public static long getCurrentSize(String url) {
        DownloadRecord record = getRecord(url);
        return record.currentSize > 0 ? record.currentSize : new File(record.path).length();
    }

    public static int getProgress(String url) {
        long total = getTotalSize(url);
        // A total of zero, as before any progress when no file exists, yields 0 instead of
        // dividing by zero.
        return total > 0 ? (int) (getCurrentSize(url) * 100 / total) : 0;
    }
}
