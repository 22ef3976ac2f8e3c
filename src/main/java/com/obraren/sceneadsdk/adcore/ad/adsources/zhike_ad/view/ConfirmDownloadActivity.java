/*
 * Shows a confirm screen for a download described by a CommonAdDownloadInfo passed in the
 * launching intent. Tapping OK hands the URL, app name, package name and notify flag to
 * ZhikeDownloadManager and then closes the screen. Tapping cancel just closes it. If the extra is
 * not a valid download info, the activity closes at once.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import java.io.Serializable;

import text.secure.codec.StringDecoder;

/**
 * 下载确认页：确认后开始下载
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode(""));
        // instanceof is also false for null, so a missing extra or one of another type ends here,
        // before any layout is set.
        if (!(extra instanceof CommonAdDownloadInfo)) {
            finish();
            return;
        }
        CommonAdDownloadInfo info = (CommonAdDownloadInfo) extra;
        setContentView(R.layout.sceneadsdk_confirm_download_activity);
        TextView message = findViewById(R.id.sceneadsdk_confirm_download_message);
        message.setText(getString(R.string.sceneadsdk_confirm_download_message, info.getAppName()));
        findViewById(R.id.sceneadsdk_confirm_download_ok).setOnClickListener(v -> {
            ZhikeDownloadManager.getInstance(this).download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
            finish();
        });
        findViewById(R.id.sceneadsdk_confirm_download_cancel).setOnClickListener(v -> finish());
    }
}
