/*
 * Handles a download-type launch request. The nested content is parsed into CommonAdDownloadInfo.
 * If the app is installed, it is opened and a statistic is reported. Otherwise the request goes to
 * a market page when asked, and falls back to startDownload if that cannot start. startDownload
 * chooses between an immediate download and a confirmation screen.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import text.secure.codec.StringDecoder;

public class DownloadLaunchHandler extends BaseLaunchHandler {

    private void startDownload(Context context, CommonAdDownloadInfo info) {
        // There are three cases. If the file is already downloaded or no notification is wanted,
        // it downloads at once. If it is currently downloading, nothing happens. Otherwise the
        // confirmation activity is shown.
        if (DownloadUrlUtils.isDownloaded(info.getDownloadUrl()) || !info.isNeedNotify()) {
            //直接下载
            ZhikeDownloadManager.getInstance(context).download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
        } else {
            if (!DownloadUrlUtils.isDownloading(info.getDownloadUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                // The info object itself travels in the intent for the confirmation screen to
                // read.
                intent.putExtra(StringDecoder.decode(""), info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            String launchType = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode(""))) {
                // If the nested value is a JSON object, optString returns its text, which fastjson
                // then parses into the info class.
                CommonAdDownloadInfo info = JSON.parseObject(json.optString(StringDecoder.decode("")), CommonAdDownloadInfo.class);

                if (info != null) {
                    if (DeviceUtils.isAppInstalled(context, info.getPackageName())) {
                        DeviceUtils.launchApp(context, info.getPackageName());
                        //上报统计
                        ZhikeDownloadManager.getInstance(context).downloadStatistics(StringDecoder.decode(""), info.getPackageName());
                    } else {
                        if (info.isJumpMarket()) {
                            try {
                                // The market URI is a decoded prefix followed by the package name.
                                Uri uri = Uri.parse(StringDecoder.decode("") + info.getPackageName());
                                Intent intent = new Intent(StringDecoder.decode(""), uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                startDownload(context, info);
                            }
                        } else {
                            startDownload(context, info);
                        }
                    }
                }
                // Returns true once the type matches, even when info parsed to null, so the chain
                // stops here.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
