/*
 * Runs user-started APK downloads and background pre-downloads for one ad source, adding
 * notifications, install follow-up and statistics hooks on top of the DownloadUrlUtils engine.
 * download() records a ZhikeDownloadBean per URL and registers the engine callback and a broadcast
 * receiver the first time. It then opens the installed app, starts a download, or installs a file
 * that is already downloaded. Engine events refresh or cancel notifications, and a finished file
 * goes to InstallReminderManager. The pause button in the notification sends a broadcast back to
 * the receiver, which pauses or resumes the download. downloadBeans and pendingNotifications are
 * guarded by the downloadBeans lock, and downloadPlans maps package names to plans for
 * handleAppInstall.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import codec.text.runtime.StringDecoder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadRegistry;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.SizeFormatter;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ZhikeDownloadManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ZhikeDownloadManager instance;

    /**
     * Set by registerCallbacks and never cleared in this class, so later download calls skip
     * registration.
     */
    private volatile boolean registered;

    /**
     * Set on every pause-button intent and added to the receiver's filter, so changing it changes
     * both sides.
     */
    private static final String actionName = StringDecoder.decode("");
    private static final String extraKey = StringDecoder.decode("");

    /**
     * URLs whose downloads should show a notification; updateNotification ignores every URL not in
     * this set.
     */
    private Set<String> pendingNotifications = new HashSet<>();

    /**
     * Application context, so the singleton does not keep an Activity alive.
     */
    private final Context context;

    /**
     * Keyed by download URL; guarded by synchronizing on this map itself, and the first
     * registration for a URL is kept.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();

    /**
     * Each event looks up the bean by URL. A URL with no bean still reaches updateNotification,
     * which returns early because that URL is not in pendingNotifications.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onDownloadStart(String downloadUrl) {
            updateNotification(downloadUrl);
            ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadFail(String downloadUrl) {
            cancelNotification(downloadUrl);
            ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadComplete(String downloadUrl) {
            // The notification is removed before the file is handed on, so no progress view stays
            // after the download ends.
            cancelNotification(downloadUrl);

            ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
                InstallAppData installAppData = new InstallAppData();
                installAppData.setAdSource(StringDecoder.decode(""));
                installAppData.setPackageName(bean.getPackageName());
                installAppData.setFilePath(DownloadUrlUtils.getFilePath(bean.getDownloadUrl()));
                InstallReminderManager.getInstance().scan(installAppData);
                // The install statistic is reported only when the path derived from the URL points
                // to an existing regular file.
                File apkFile = new File(DownloadUrlUtils.getFilePath(bean.getDownloadUrl()));
                if (context != null && apkFile.exists() && apkFile.isFile()) {
                    installStatistics(StringDecoder.decode(""), bean.getPackageName());
                }
            }
        }

        @Override
        public void onDownloadPause(String downloadUrl) {
            updateNotification(downloadUrl);

            ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, int progress, long speed) {
            // Refreshes at most once per second for each URL. For example, with the last update at
            // 5000 ms, an event at 5600 is skipped and one at 6200 refreshes and stores 6200. The
            // progress and speed arguments are not used; updateNotification reads fresh values
            // from DownloadUrlUtils.
            synchronized (downloadBeans) {
                ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
                if (bean != null && System.currentTimeMillis() - bean.getLastUpdateTime() > 1000) {
                    updateNotification(downloadUrl);
                    bean.setLastUpdateTime(System.currentTimeMillis());
                }
            }
        }
    };

    /**
     * Taken once at construction and passed to setWhen, so every download notification shows this
     * same time.
     */
    private long startTime = System.currentTimeMillis();

    private ZhikeDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private void registerCallbacks() {
        if(!registered) {
            // The receiver's filter adds the package name as a category, and createPendingIntent
            // adds the same category, so the filter matches the intents this class builds.
            DownloadUrlUtils.getInstance(context).addCallback(downloadCallback);

            IntentFilter filter = new IntentFilter();
            filter.addAction(actionName);
            filter.addCategory(context.getPackageName());
            context.registerReceiver(actionReceiver, filter);
            registered = true;
        }
    }

    private void cancelNotification(String downloadUrl) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            // Uses the same id as notify in updateNotification, so the cancel removes exactly that
            // URL's notification.
            notificationManager.cancel(DownloadUrlUtils.getDownloadId(downloadUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package name to plan, filled by recordDownloadInfo and read by handleAppInstall; a
     * concurrent map because it is not covered by the downloadBeans lock.
     */
    private Map<String, AdPlanDto> downloadPlans = new ConcurrentHashMap<>();

    /**
     * A repeat URL returns early, and its new appName, packageName and showNotification are
     * ignored. For example, a resume calls download(url, null, null), which keeps the original
     * bean and its notification flag. DownloadRegistry is updated outside the lock, and only for
     * new URLs.
     */
    private void addDownloadBean(String downloadUrl, String appName, String packageName, boolean showNotification) {
        synchronized (downloadBeans) {
            if(downloadBeans.containsKey(downloadUrl)) {
                return;
            }
            downloadBeans.put(downloadUrl, new ZhikeDownloadBean(downloadUrl, appName, packageName));
            if(showNotification) {
                pendingNotifications.add(downloadUrl);
            }
        }
        DownloadRegistry.getInstance().add(packageName);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();

            if (action.equals(StringDecoder.decode(""))) {
                String url = intent.getStringExtra(StringDecoder.decode(""));
                if(!TextUtils.isEmpty(url)) {
                    int flag = DownloadUrlUtils.getStatus(url);
                    // -2 为暂停状态，点击后继续下载；否则暂停
                    boolean isPaused = flag == -2;
                    if(isPaused) {
                        // Resumes through the normal download path. The URL is already tracked and
                        // possibly pending, so notifications continue even though showNotification
                        // is false here.
                        download(url, null, null);
                    } else {
                        DownloadUrlUtils.getInstance(context).pause(url);
                        // Refreshes right after pausing so the button and state texts switch to
                        // their paused values.
                        updateNotification(url);
                    }
                }
            }
        }
    };

    private PendingIntent createPendingIntent(String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction(actionName);

        intent.putExtra(extraKey, downloadUrl);
        intent.addCategory(context.getPackageName());
        int hashCode = DownloadUrlUtils.getDownloadId(downloadUrl);
        // The request code comes from the URL's download id, so each URL gets its own
        // PendingIntent. For example, an id of 400 gives 100. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing matching PendingIntent.
        return PendingIntent.getBroadcast(context, hashCode >> 2,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if(instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if(instance == null) {
                    instance = new ZhikeDownloadManager(context);
                }
            }
        }
        return instance;
    }

    private void updateNotification(String downloadUrl) {
        // The whole update runs under the downloadBeans lock, so progress, pause and start events
        // for one manager never build notifications at the same time.
        synchronized (downloadBeans) {

            if(!pendingNotifications.contains(downloadUrl)) {
                return;
            }
            ZhikeDownloadBean bean = downloadBeans.get(downloadUrl);
            if (bean == null) {
                return;
            }

            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(""));

                RemoteViews downloadViews = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // setAutoCancel is called twice and the later true takes effect; setOngoing(false)
                // lets the user swipe the notification away.
                builder
                        .setAutoCancel(false)
                        .setCustomContentView(downloadViews)
                        .setWhen(startTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(StringDecoder.decode(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                downloadViews.setTextViewText(R.id.download_name, bean.getAppName());

                // finishedSize holds the total from getTotalSize and is shown second in the size
                // text, after currentSize.
                long finishedSize = DownloadUrlUtils.getTotalSize(downloadUrl);
                long currentSize = DownloadUrlUtils.getCurrentSize(downloadUrl);

                downloadViews.setTextViewText(R.id.download_size_info, String.format(StringDecoder.decode(""),
                        SizeFormatter.format(currentSize, 1),
                        SizeFormatter.format(finishedSize, 1)));
                int progress = DownloadUrlUtils.getProgress(downloadUrl);
                // The bar's maximum is 100, so getProgress is drawn on a 0 to 100 scale; for
                // example, 37 fills 37% of the bar.
                downloadViews.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);

                int flag = DownloadUrlUtils.getStatus(downloadUrl);

                String pauseText = StringDecoder.decode("");
                String stateText = StringDecoder.decode("");
                // Status -2 is the paused state, as the receiver also assumes, and it switches the
                // button and state texts to their paused versions.
                if (flag == -2) {
                    pauseText = StringDecoder.decode("");
                    stateText = StringDecoder.decode("");
                }

                downloadViews.setTextViewText(R.id.download_state, stateText);
                downloadViews.setTextViewText(R.id.pause_btn, pauseText);
                downloadViews.setOnClickPendingIntent(R.id.pause_btn, createPendingIntent(downloadUrl));

                Notification notification = builder.build();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));

                // The channel must exist before notify on Android O and later. Creating a channel
                // that already exists does not reset its importance, so repeating this on every
                // refresh does no harm.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }

                notificationManager.notify(DownloadUrlUtils.getDownloadId(downloadUrl), notification);
            } catch (Exception e) {
                // Any failure while building or posting is caught, so a notification problem does
                // not stop the download callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes (url, packageName, appName) and passes them on in the four-argument order (url,
     * appName, packageName) with notifications off.
     */
    public void download(String downloadUrl, String packageName, String appName) {
        download(downloadUrl, appName, packageName, false);
    }

    /**
     * 处理安装事件
     *
     * @return 如果是知客的应用返回true
     */
    public boolean handleAppInstall(String packageName) {
        // Returns true only when recordDownloadInfo stored a plan for this package. The plan is
        // not removed here, so a later install of the same package also returns true.
        AdPlanDto adPlanDto = downloadPlans.get(packageName);
        if (adPlanDto != null) {
            installStatistics(StringDecoder.decode(""), packageName);
            return true;
        }
        return false;
    }

    /**
     * 执行预下载
     *
     * @param downloadDtos 下载的内容
     * @param flowMaxSize  最多预下载的数量
     */
    public void preDownload(List<PreDownloadDto> downloadDtos, int flowMaxSize) {
        // Picks at most flowMaxSize entries, in list order, and downloads them one after another.
        // For example, with five entries, flowMaxSize 2 and the second app installed, the first
        // and third entries are picked. With flowMaxSize 0 or below, nothing is picked and the
        // method returns after logging.
        List<PreDownloadDto> shouldDownloadDto = new ArrayList<>();
        StringBuilder packageNameBuilder = new StringBuilder();
        StringBuilder downloadUrlBuilder = new StringBuilder();
        for (PreDownloadDto downloadDto : downloadDtos) {
            packageNameBuilder.append(StringDecoder.decode("")).append(downloadDto.getMPackageName()).append(StringDecoder.decode(""));
            // An entry is skipped if its URL is already tracked by download(), its app is
            // installed, or its file is already downloaded.
            if (shouldDownloadDto.size() < flowMaxSize && !downloadBeans.containsKey(downloadDto.getMUrl()) && !DeviceUtils.isAppInstalled(context, downloadDto.getMPackageName()) && !DownloadUrlUtils.isDownloaded(downloadDto.getMUrl())) {
                shouldDownloadDto.add(downloadDto);
                downloadUrlBuilder.append(StringDecoder.decode("")).append(downloadDto.getMPackageName()).append(StringDecoder.decode("")).append(downloadDto.getMUrl()).append(StringDecoder.decode(""));
            } else {
                LogUtils.logw(null, StringDecoder.decode("") + downloadDto.getMPackageName());
            }
        }
        LogUtils.logw(null, StringDecoder.decode("") + flowMaxSize + StringDecoder.decode("") + packageNameBuilder.toString());
        if (shouldDownloadDto.size() == 0) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(null, StringDecoder.decode("") + shouldDownloadDto.size() + StringDecoder.decode("") + downloadUrlBuilder.toString());
        // The same listener is passed to each next task, so index walks the picked list in order
        // and only one pre-download runs at a time.
        BaseDownloadTask.FinishListener finishListener = new BaseDownloadTask.FinishListener() {
            private int index;

            @Override
            public void over(BaseDownloadTask task) {
                // Detaching the listener from the finished task prevents a second call for that
                // task while the same listener serves the next one.
                task.removeFinishListener(this);
                task.setListener(null);
                if (task.getTag(999) != null) { //如果失败返回码是999：自己判断下一个下载链接
                    LogUtils.loge(null, StringDecoder.decode("") + index + StringDecoder.decode("") +
                            task.getTag() + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto downloadDto = shouldDownloadDto.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), downloadDto);
                } else {
                    LogUtils.logi(null, StringDecoder.decode("") + index + StringDecoder.decode("") +
                            task.getTag() + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto downloadDto = shouldDownloadDto.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), downloadDto);
                }
                // With two picked entries, finishing the second sets index to 2 and the chain
                // stops.
                index = index + 1;
                if (index < shouldDownloadDto.size()) {
                    PreDownloadDto downloadDto = shouldDownloadDto.get(index);
                    LogUtils.logi(null, StringDecoder.decode("") + index + StringDecoder.decode("") + downloadDto.getMPackageName() + StringDecoder.decode("") + downloadDto.getMUrl());
                    preDownloadStatistics(StringDecoder.decode(""), downloadDto);
                    DownloadUrlUtils.getInstance(context).startPreDownload(downloadDto.getMUrl(), downloadDto.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, StringDecoder.decode("") + index + StringDecoder.decode(""));
                }
            }
        };
        // Only the first entry is started here; each later one is started from the listener when
        // the one before it finishes.
        PreDownloadDto downloadDto = shouldDownloadDto.get(0);
        LogUtils.logi(null, StringDecoder.decode("") + downloadDto.getMPackageName() + StringDecoder.decode("") + downloadDto.getMUrl());
        DownloadUrlUtils.getInstance(context).startPreDownload(downloadDto.getMUrl(), downloadDto.getMPackageName(), finishListener);
    }

    /**
     * 预下载统计
     */
    public void preDownloadStatistics(String path, PreDownloadDto downloadDto) {
        // Errors are ignored so a failed report never breaks the pre-download chain that calls
        // this method.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decode(""), path);
            map.put(StringDecoder.decode(""), downloadDto.getMPackageName());
            AdStatisticController.getInstance(context).adPreDownload(String.valueOf(downloadDto.getId()), downloadDto.getResourceId(), downloadDto.getTypeId(), map);
        } catch (Exception ignored) {
        }
    }

    public void recordDownloadInfo(String packageName, AdPlanDto adPlanDto) {
        // A later call for the same package replaces its plan.
        downloadPlans.put(packageName, adPlanDto);
    }

    public void download(String downloadUrl, String appName, String packageName, boolean showNotification) {
        LogUtils.logi(null, StringDecoder.decode("") + packageName + StringDecoder.decode("") + downloadUrl);
        // The bean and the callbacks are registered before the engine starts, so the first engine
        // events already find the bean and the notification flag.
        addDownloadBean(downloadUrl, appName, packageName, showNotification);
        registerCallbacks();

        // Three cases: an installed app is opened, a file not yet downloaded is started, and an
        // already downloaded file goes straight to install.
        if(DeviceUtils.isAppInstalled(context, packageName)) {
            DeviceUtils.launchApp(context, packageName);
            downloadStatistics(StringDecoder.decode(""), packageName);
        } else if(!DownloadUrlUtils.isDownloaded(downloadUrl)) {
            DownloadUrlUtils.getInstance(context).startDownload(downloadUrl, appName, false);
            ToastUtils.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            File apkFile = new File(DownloadUrlUtils.getFilePath(downloadUrl));

            // Same follow-up as a finished download: install the file, then hand it to
            // InstallReminderManager.
            DeviceUtils.installApk(context, apkFile);
            installStatistics(StringDecoder.decode(""), packageName);
            InstallAppData installAppData = new InstallAppData();
            installAppData.setAdSource(StringDecoder.decode(""));
            installAppData.setPackageName(packageName);
            installAppData.setFilePath(DownloadUrlUtils.getFilePath(downloadUrl));
            InstallReminderManager.getInstance().scan(installAppData);
        }
    }

    public void downloadStatistics(String path, String packageName) {
        //不上报
    }

    public void installStatistics(String path, String packageName) {
        //不上报
    }
}
