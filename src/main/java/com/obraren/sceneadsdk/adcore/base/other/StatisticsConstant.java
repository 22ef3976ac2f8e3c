/*
 * Holds string constants for statistics reporting, decoded once by StringDecoder when the class is
 * initialized. Most entries come in groups of three with Page, Module and Activity suffixes. The
 * last two are single values.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import text.guard.codec.StringDecoder;

public class StatisticsConstant {

    private static final String logTag = StringDecoder.decode("");

    /**
     * 锁屏广告
     */
    public static final String LockerScreen_Page = StringDecoder.decode("");
    public static final String LockerScreen_Module = StringDecoder.decode("");
    public static final String LockerScreen_Activity = StringDecoder.decode("");

    /**
     * 锁屏全屏广告
     */
    public static final String LockerScreen_FullAd_Page = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Module = StringDecoder.decode("");
    public static final String LockerScreen_FullAd_Activity = StringDecoder.decode("");

    /**
     * 站外插屏广告
     */
    public static final String OutsideAdTablePlaqueActivity_Page = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Module = StringDecoder.decode("");
    public static final String OutsideAdTablePlaqueActivity_Activity = StringDecoder.decode("");

    /**
     * BqGame 奖励弹窗
     */
    public static final String BqGameRewardDialog_Activity = StringDecoder.decode("");

    /**
     * 公共功能引导activity
     */
    public static final String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("");
}
