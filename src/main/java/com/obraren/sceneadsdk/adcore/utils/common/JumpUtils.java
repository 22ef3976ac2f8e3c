/*
 * Routes two launch actions to services obtained from ServiceLocator. One packs the dual-id params
 * into an Intent extra for the support service, and the other forwards its arguments unchanged to
 * the Tuia ad service.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import core.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

/**
 * <p>跳转功能相关工具类</p>
 */
public class JumpUtils {

    public static void launchIdiomAnswer(Context context, @NonNull DualIdParams sidParams) {
        Intent intent = new Intent();
        // DualIdParams is Parcelable, so this stores it as a Parcelable extra under the decoded
        // key.
        intent.putExtra(StringDecoder.decode(""), sidParams);
        ServiceLocator
                .getService(ISupportService.class)
                .launchIdiomAnswer(context, intent);
    }

    public static void launchTuia(Context context, String action, int appWallId, DualIdParams sidParams) {
        ServiceLocator
                .getService(ITuiaAdService.class)
                .launchTuia(context, action, appWallId, sidParams);
    }

}
