/*
 * Lists the ad platforms, each with an int target code and two strings produced by a_2.a, and
 * exposes them through read-only getters. The constants are fixed when the class loads, and every
 * code shown here is 0.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import c.g.a.a_2;

/**
 * 各广告平台SDK接入的目标版本，以及读取其当前版本的 BuildConfig 类名
 */
public enum AdVersion {
    CSJ(0, a_2.a(""), a_2.a("")),
    GDT(0, a_2.a(""), a_2.a("")),
    KuaiShou(0, a_2.a(""), a_2.a("")),
    MOBVISTA(0, a_2.a(""), a_2.a("")),
    AdTalk(0, a_2.a(""), a_2.a("")),
    BAIDU(0, a_2.a(""), a_2.a("")),
    HongYi(0, a_2.a(""), a_2.a("")),
    OneWay(0, a_2.a(""), a_2.a("")),
    Plb(0, a_2.a(""), a_2.a("")),
    Sigmob(0, a_2.a(""), a_2.a("")),
    TongWan(0, a_2.a(""), a_2.a("")),
    Tuia(0, a_2.a(""), a_2.a("")),
    TuiaFox(0, a_2.a(""), a_2.a("")),
    Vloveplay(0, a_2.a(""), a_2.a("")),
    WangMai(0, a_2.a(""), a_2.a("")),
    YiXuan(0, a_2.a(""), a_2.a("")),
    MUSTANG(0, a_2.a(""), a_2.a("")),
    CSJMediation(0, a_2.a(""), a_2.a("")),
    TopOn(0, a_2.a(""), a_2.a("")),
    Bingomobi(0, a_2.a(""), a_2.a("")),
    Inmobi(0, a_2.a(""), a_2.a("")),
    MobTech(0, a_2.a(""), a_2.a("")),
    Qiooh(0, a_2.a(""), a_2.a("")),
    OPPO(0, a_2.a(""), a_2.a("")),
    VIVO(0, a_2.a(""), a_2.a(""));

    /**
     * 目标版本号，当前版本低于它时调试模式下报错
     */
    private final int targetCode;
    private final String targetName;
    private final String buildConfigName;

    /**
     * Runs once per constant during class initialization, so a_2.a is called twice for each
     * constant at that time.
     */
    AdVersion(int targetCode, String targetName, String buildConfigName) {
        this.targetCode = targetCode;
        this.targetName = targetName;
        this.buildConfigName = buildConfigName;
    }

    /**
     * Every constant passes 0 here, so any comparison against this value treats all platforms
     * alike.
     */
    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getBuildConfigName() {
        return buildConfigName;
    }
}
