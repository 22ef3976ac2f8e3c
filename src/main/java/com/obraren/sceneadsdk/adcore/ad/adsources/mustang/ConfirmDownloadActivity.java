/*
 * Shows a confirmation screen for an ad plan passed in the launching intent. OK hands the plan to
 * MustangDownloadManager to start the download and closes the screen; Cancel only closes it. An
 * intent without a usable plan closes the activity before any layout is set.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import java.io.Serializable;

/**
 * 广告计划的下载确认页：确认后开始下载
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(c.g.a.a_2.a(""));
        // Both checks are needed: the extra may be absent or of another type, and a plan without
        // download info has no app name to show.
        if (!(extra instanceof AdPlanDto) || ((AdPlanDto) extra).getCommonAdDownloadInfo() == null) {
            finish();
            return;
        }
        AdPlanDto adPlanDto = (AdPlanDto) extra;
        CommonAdDownloadInfo info = adPlanDto.getCommonAdDownloadInfo();
        setContentView(R.layout.sceneadsdk_confirm_download_activity);
        TextView message = findViewById(R.id.sceneadsdk_confirm_download_message);
        message.setText(getString(R.string.sceneadsdk_confirm_download_message, info.getAppName()));
        findViewById(R.id.sceneadsdk_confirm_download_ok).setOnClickListener(v -> {
            // The manager is a process singleton holding the application context, so the download
            // does not depend on this activity staying alive.
            MustangDownloadManager.getInstance(this).startDownload(adPlanDto);
            finish();
        });
        findViewById(R.id.sceneadsdk_confirm_download_cancel).setOnClickListener(v -> finish());
    }
}
