/*
 * Turns a JSON launch request that carries an ad plan into an app action. If the app is installed
 * it is launched; otherwise the code opens a market page or starts or confirms a download. The
 * request must match a fixed type. Its extra field is bound by fastjson to AdPlanDto, and that
 * plan's CommonAdDownloadInfo drives the choice. handleDownload, reached from tryLaunch, either
 * starts MustangDownloadManager directly or shows ConfirmDownloadActivity for the user to confirm.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

public class AdDownloadHandler extends BaseLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String launchType = jsonObject.optString(c.g.a.a_2.a(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(c.g.a.a_2.a(""))) {
                return false;
            }

            String extraData = jsonObject.optString(c.g.a.a_2.a(""));
            AdPlanDto adPlanDto = JSON.parseObject(extraData, AdPlanDto.class);
            // A null AdPlanDto makes this line throw, and the catch below turns that into false.
            CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
            // A plan with no download info still returns true, with nothing launched.
            if (downloadInfo != null) {
                //判断应用是否安装
                if (DeviceUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                    // When the package is already installed, the app is opened and an event is
                    // reported for that package instead of downloading.
                    DeviceUtils.launchApp(context, downloadInfo.getPackageName());
                    MustangDownloadManager.getInstance(context).reportEvent(c.g.a.a_2.a(""), downloadInfo.getPackageName());
                } else {
                    //判断是否跳转应用市场
                    if (downloadInfo.isJumpMarket()) {
                        try {
                            // The market URI is a fixed prefix followed by the package name. If no
                            // activity can take the intent, startActivity throws and the code
                            // falls back to a download.
                            Uri uri = Uri.parse(c.g.a.a_2.a("") + downloadInfo.getPackageName());
                            Intent it = new Intent(c.g.a.a_2.a(""), uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleDownload(context, adPlanDto);
                        }

                    } else {
                        handleDownload(context, adPlanDto);
                    }
                }
            }
            // True for any matching request that parsed, whichever branch ran.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Expects the plan's download info to be non-null; tryLaunch checks that before each call.
     */
    private void handleDownload(Context context, AdPlanDto adPlanDto){
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        // A URL that is already downloaded, or a plan whose isNeedNotify is false, goes straight
        // to the download manager with no confirmation screen.
        if (DownloadUrlUtils.isDownloaded(downloadInfo.getDownloadUrl()) || !downloadInfo.isNeedNotify()) {
            MustangDownloadManager.getInstance(context).startDownload(adPlanDto);
        }else {
            // While the same URL is still downloading nothing happens, so no second confirmation
            // screen opens for it. Otherwise ConfirmDownloadActivity receives the whole plan as an
            // extra.
            if (!DownloadUrlUtils.isDownloading(downloadInfo.getDownloadUrl())){

                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                intent.putExtra(c.g.a.a_2.a(""), adPlanDto);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        }

    }
}
