/*
 * Fetches the plugin list for a user type, downloads each listed plugin, then queues stale plugin
 * files for later deletion and reports the per-URL outcome. startRequestPlugin is the entry point:
 * it runs only in the main process, sends the list request through PluginListRequest, parses the
 * reply in handleListResponse and hands the beans to downloadPlugins. The download callbacks are
 * joined by a latch on a background task. That task then sets downloadDone, records stale files
 * through PluginFileManager and uploads the results once, guarded by uploadDone. The singleton's
 * fields are shared by every request made through it.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import common.guard.strings.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.PluginStatistics;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.NetCallbacks;
import com.obraren.sceneadsdk.base.net.PreloadCallback;
import com.obraren.sceneadsdk.base.utils.thread.AsyncExecutor;
import com.obraren.sceneadsdk.base.utils.thread.MainThreadRunner;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件控制器，控制插件的请求、下载和持久化
 *
 */
public class PluginController {

    private static PluginController instance;

    /**
     * Used for statistics and the final report; unlike the request's context, it is stored as
     * given rather than as the application context.
     */
    private Context context;

    private PluginListRequest request;

    /**
     * 数据下载是否结束
     */
    private boolean downloadDone;

    /**
     * 下载结果是否上报{@link PluginController#getPluginDownResultMap()}
     */
    private boolean uploadDone;

    /**
     * 下载请求结果集合
     */
    private Map<String, Boolean> downloadResults;

    /**
     * User type of the latest startRequestPlugin call, sent along with the uploaded results.
     */
    private int userType;

    private PluginController(Context context) {
        request = new PluginListRequest(context.getApplicationContext());
        downloadResults = new HashMap<>();
        this.context = context;
        this.downloadDone = false;
        this.uploadDone = false;
    }

    /**
     * Double-checked locking: only the first call builds the controller, so the context passed on
     * later calls is ignored.
     */
    public static PluginController getIns(Context context) {
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy; nothing in this class clears it, so it keeps entries from
     * earlier batches.
     */
    public Map<String, Boolean> getPluginDownResultMap() {
        return downloadResults;
    }

    /**
     * A reply is parsed in handleListResponse and a Volley error is forwarded as a failure with
     * its message.
     */
    public void getUserInfoFromNet(int userType, final PreloadCallback<List<PluginListBean>> callback) {
        request.requestPluginList(userType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleListResponse(callback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(callback, error);
            }
        });
    }

    /**
     * 清除之前的旧插件文件
     */
    private void clearOldPluginFiles() {
        // Used when no download succeeded, so every entry in the plugin directory is treated as
        // stale; PluginFileManager itself skips names without a plugin ending.
        File rootFile = new File(PluginUtils.getPluginFilePath(request.getContext()));
        if (rootFile.exists() && rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            for (File file : files) {
                // 清理文件
                PluginFileManager.getInstance().recordFile(file);
            }
        }
    }

    /**
     * 下载并记录一批插件
     */
    private void downloadPlugins(final Context context, List<PluginListBean> beans, Runnable callback) {
        // Every URL starts as failed, so a download whose outcome is never reported still shows
        // false in the uploaded map.
        initDownloadResults(beans);
        // Collects every URL in the list, successful or not, one per line, only for the log line
        // at the end.
        StringBuilder successUrls = new StringBuilder();
        PluginStatistics.onPluginListReceived(context, beans);
        if (beans != null && beans.size() > 0) {
            PluginStatistics.onPluginDownloadStart(context, beans);

            final List<String> successPaths = new ArrayList<>();
            final List<String> errorUrls = new ArrayList<>();

            // One count per bean; each callback, success or error, counts down once, so the
            // waiting task resumes after all of them have reported.
            final CountDownLatch latch = new CountDownLatch(beans.size());
            final AtomicInteger errorCount = new AtomicInteger(0);
            // Starts true and is switched off by the first success whose silent flag is false;
            // later successes cannot turn it back on, e.g. silent values true, false, true leave
            // it false.
            final AtomicBoolean isAllSuccess = new AtomicBoolean(true);

            for (final PluginListBean bean : beans) {
                successUrls.append(bean.getUrl()).append("\r\n");
                PluginUtils.downloadPluginFile(context, bean, new PluginUtils.DownloadCallback() {
                    @Override
                    public void onSuccess(String pluginVersion, String filePath, boolean silent) {
                        isAllSuccess.compareAndSet(true, silent);
                        successPaths.add(filePath);
                        // 标记下载成功
                        downloadResults.put(bean.getUrl(), true);

                        // 缓存文件名称和版本
                        File file = new File(filePath);
                        // Stores the version under the bare file name so it can later be looked up
                        // from the file alone.
                        PluginFileStore.getInstance(context).put(file.getName(), pluginVersion);
                        latch.countDown();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + error);
                        // Only feeds the summary log line; the failed URLs themselves go to
                        // errorUrls.
                        errorCount.incrementAndGet();
                        errorUrls.add(bean.getUrl());
                        // 标记下载失败
                        downloadResults.put(bean.getUrl(), false);

                        PluginStatistics.onPluginDownloadError(context, error);
                        latch.countDown();
                    }
                });
            }

            // Waiting happens on a background thread so this method returns at once; inside the
            // lambda this is the controller, so the stored context is used, not the parameter.
            AsyncExecutor.execute(() -> {
                try {
                    // If interrupted, the finish steps still run, even if some downloads have not
                    // yet reported.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + successPaths.size()
                        + StringDecoder.decode("") + errorCount.get() + StringDecoder.decode(""));

                PluginStatistics.onPluginDownloadFinish(this.context, successPaths, errorUrls);
                // The success report is sent only when at least one file arrived.
                if (successPaths.size() > 0) {
                    PluginStatistics.onPluginDownloadSuccess(this.context, successPaths, isAllSuccess.get());
                }

                // 标记是否下载结束
                downloadDone = true;
                // With no success the whole directory is treated as stale; otherwise only plugin
                // files outside the fresh paths are queued.
                if (successPaths.size() == 0) {
                    clearOldPluginFiles();
                } else {
                    deleteFiles(successPaths);
                }
                // 上报下载结果
                if (!uploadDone) {
                    // Set before uploading, so the report goes out once per controller unless
                    // setHasUploadDoneList(false) resets the flag.
                    uploadDone = true;
                    uploadDownloadResults();
                }

                // 有下载请求回调则原路返回
                if (callback != null) {
                    // The caller's callback runs on the main thread, after the results have been
                    // uploaded.
                    MainThreadRunner.runOnMainThread(callback);
                }
            });

        } else {
            // Null or empty list: there is nothing to wait for, so the finish steps run at once on
            // the calling thread.
            PluginStatistics.onPluginDownloadFinish(this.context, null, null);

            // 标记下载结束
            downloadDone = true;
            clearOldPluginFiles();
            if (!uploadDone) {
                uploadDone = true;
                // 上报下载结果
                uploadDownloadResults();
            }
        }
        // Runs right after the downloads are started, not after they finish, so it logs requested
        // URLs only; an empty list gets fallback text.
        if (TextUtils.isEmpty(successUrls.toString())) {
            successUrls.append(StringDecoder.decode(""));
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + successUrls);
    }

    /**
     * 移除老旧插件
     */
    private void deleteFiles(List<String> successPaths) {
        // Only the parent directory of the first successful path is scanned.
        if (successPaths != null && successPaths.size() > 0) {
            File filePath = new File(successPaths.get(0));
            File rootFile = filePath.getParentFile();
            if (rootFile.exists() && rootFile.isDirectory()) {
                // Picks plugin files that were not just downloaded; e.g. with fresh path dir/a and
                // plugin files a and b in dir, only b is queued.
                File[] files = rootFile.listFiles(pathname -> isUnusedPluginFile(successPaths, pathname));
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        //清理文件
                        PluginFileManager.getInstance().recordFile(file);
                    }
                }
            }
        }
    }

    /**
     * 是否为需要移除的老旧插件文件
     */
    private static boolean isUnusedPluginFile(List<String> successPaths, File pathname) {
        String absolutePath = pathname.getAbsolutePath();
        // A file counts as a plugin if its path ends with either of the two endings checked here.
        boolean isPlugin = absolutePath.endsWith(StringDecoder.decode(""));
        if (!isPlugin) {
            isPlugin = absolutePath.endsWith(StringDecoder.decode(""));
        }
        boolean contains = false;
        for (String path : successPaths) {
            // Case-insensitive comparison against every freshly downloaded path.
            if (absolutePath.equalsIgnoreCase(path)) {
                contains = true;
                break;
            }
        }
        if (!contains && isPlugin) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + absolutePath);
        }
        return isPlugin && !contains;
    }

    /**
     * userType is stored before the process check, so it is updated even when the call returns
     * early.
     */
    public void startRequestPlugin(final Context context, final int userType, final Runnable callback) {
        this.userType = userType;
        // Other processes of the app stop here and never request or download.
        if (!isMainProcess(context)) {
            return;
        }

        PluginStatistics.beforePluginRequest(context);
        PluginStatistics.onPluginRequest(context);

        getUserInfoFromNet(userType, new PreloadCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> data) {
                downloadPlugins(context, data, callback);
            }

            @Override
            public void onFail(String error) {
                // On failure nothing is downloaded and downloadDone stays false.
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        });

    }

    private static void onRequestError(PreloadCallback<List<PluginListBean>> callback, VolleyError error) {
        NetCallbacks.notifyFailure(callback, error.getMessage());
    }

    private static void handleListResponse(PreloadCallback<List<PluginListBean>> callback, JSONObject response) {
        // A null body counts as an empty list, which sends downloadPlugins down its empty branch.
        if (response == null) {
            NetCallbacks.notifySuccess(callback, new ArrayList<PluginListBean>());
            return;
        }

        try {
            // Reads one field of the reply as a JSON array of beans; a missing field raises the
            // org.json exception and malformed content the fastjson one, and both become a
            // failure.
            List<PluginListBean> beans = JSON.parseArray(response.getString(StringDecoder.decode("")), PluginListBean.class);
            NetCallbacks.notifySuccess(callback, beans);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            NetCallbacks.notifyFailure(callback, e.getMessage());
        }
    }

    public boolean isDownloadDone() {
        return downloadDone;
    }

    public boolean isHasUploadDoneList() {
        return uploadDone;
    }

    public void setHasUploadDoneList(boolean hasUploadDoneList) {
        this.uploadDone = hasUploadDoneList;
    }

    /**
     * 当前进程是否为主进程
     */
    private boolean isMainProcess(Context context) {
        // Main process means the current process name equals the package name; a null process name
        // therefore counts as not main.
        return TextUtils.equals(AdCoreConfig.getCurrentProcessName(context), context.getPackageName());
    }

    /**
     * 上报插件下载结果
     */
    private void uploadDownloadResults() {
        Map<String, Boolean> data = getPluginDownResultMap();
        // Sends the whole URL-to-result map together with the current user type.
        PluginStatistics.reportDownloadResults(context, this.userType, data);
        setHasUploadDoneList(true);
    }


    /**
     * 初始化下载结果集合 置默认为下载失败
     */
    private void initDownloadResults(List<PluginListBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (PluginListBean bean : beans) {
                // URLs are the keys, so duplicate URLs share one entry, whose final value comes
                // from whichever callback for it ran last.
                downloadResults.put(bean.getUrl(), false);
            }
        }
    }

}
