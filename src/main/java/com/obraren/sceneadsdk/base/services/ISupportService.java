/*
 * Service interface for opening the support module's pages and dialogs. Each call passes the
 * context, intent, type, image URL, config string or DualIdParams that screen needs.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;

/**
 * support模块：签到、转盘、提现等页面和弹窗
 */
public interface ISupportService {

    void launchIdiomAnswer(Context context, Intent intent);

    void LaunchGeneralDialog(Context context, int type, String urlImg, DualIdParams params);

    void showSignInDialog(String signInStr, DualIdParams params);

    void openWheel(Context context, Intent intent);

    void launchWithdrawActivity(Context context);

    void showZjtxNewUserDialog(String configStr);

    void openSignFuliActivity(Context context, Intent intent);
}
