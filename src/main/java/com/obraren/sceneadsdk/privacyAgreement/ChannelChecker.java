/*
 * Privacy checks based on AdCoreConfig: whether the phone-state permission is still missing, and
 * whether the channel is one of two named ones.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.Manifest;
import android.content.pm.PackageManager;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 按渠道和授权判断隐私相关的行为
 */
public class ChannelChecker {

    private static final String CHANNEL_YINGYONGBAO = "yingyongbao";
    private static final String CHANNEL_XIAOMI = "xiaomi";

    /**
     * 读取 SIM 卡状态的授权还没给出时，需要先弹出授权框
     */
    public static boolean shouldShowSimDialog() {
        // The permission is checked against AdCoreConfig's context on every call, so a grant
        // counts at once.
        return AdCoreConfig.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 应用宝、小米渠道不读取 OAID
     */
    public static boolean isYingyongbaoOrXiaomiChannel() {
        String channel = AdCoreConfig.getChannel();
        // The match is case-insensitive, so "XiaoMi" matches, and a null channel matches neither
        // name.
        return CHANNEL_YINGYONGBAO.equalsIgnoreCase(channel) || CHANNEL_XIAOMI.equalsIgnoreCase(channel);
    }
}
