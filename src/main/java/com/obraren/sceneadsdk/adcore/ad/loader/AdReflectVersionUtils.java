/*
 * Maps ad source keys to AdVersion entries and answers two version questions for a source. The
 * first is the target version declared on the entry. The second is the version present at runtime,
 * read by reflection from two static fields of the class named by the entry's build config name.
 * Runtime results are kept in versionInfoCache, so a source reflected once is answered from the
 * cache afterwards, even if reflection failed. Both static maps are plain HashMaps with no
 * synchronization.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import c.g.a.a_2;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdReflectVersionUtils {

    /**
     * These are the names of the static fields read from each build config class, and the same two
     * names serve every source.
     */
    public static final String versionCodeFieldName = a_2.a("");
    public static final String versionNameFieldName = a_2.a("");

    /**
     * The static block fills this map once. A key missing from it makes getTargetVersionInfo
     * return an empty result and reflectVersionInfoByAdSource return null.
     */
    public static final Map<String, AdVersion> adVersionByAdSource = new HashMap<>();

    static {
        adVersionByAdSource.put(a_2.a(""), AdVersion.CSJ);
        adVersionByAdSource.put(a_2.a(""), AdVersion.GDT);
        adVersionByAdSource.put(a_2.a(""), AdVersion.KuaiShou);
        adVersionByAdSource.put(a_2.a(""), AdVersion.MOBVISTA);
        adVersionByAdSource.put(a_2.a(""), AdVersion.AdTalk);
        adVersionByAdSource.put(a_2.a(""), AdVersion.BAIDU);
        adVersionByAdSource.put(a_2.a(""), AdVersion.HongYi);
        adVersionByAdSource.put(a_2.a(""), AdVersion.OneWay);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Plb);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Sigmob);
        adVersionByAdSource.put(a_2.a(""), AdVersion.TongWan);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Tuia);
        adVersionByAdSource.put(a_2.a(""), AdVersion.TuiaFox);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Vloveplay);
        adVersionByAdSource.put(a_2.a(""), AdVersion.WangMai);
        adVersionByAdSource.put(a_2.a(""), AdVersion.YiXuan);
        adVersionByAdSource.put(a_2.a(""), AdVersion.MUSTANG);
        adVersionByAdSource.put(a_2.a(""), AdVersion.CSJMediation);
        adVersionByAdSource.put(a_2.a(""), AdVersion.TopOn);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Bingomobi);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Inmobi);
        adVersionByAdSource.put(a_2.a(""), AdVersion.MobTech);
        adVersionByAdSource.put(a_2.a(""), AdVersion.Qiooh);
        adVersionByAdSource.put(a_2.a(""), AdVersion.OPPO);
        adVersionByAdSource.put(a_2.a(""), AdVersion.VIVO);
    }

    /**
     * 获取指定广告源接入的目标版本信息
     */
    @NonNull
    public static VersionInfo getTargetVersionInfo(String adSource) {
        // The object is returned even for an unknown source, so this method never gives null. An
        // unknown key yields version code 0 and a null name.
        VersionInfo versionInfo = new VersionInfo();
        AdVersion adVersion = adVersionByAdSource.get(adSource);
        if (adVersion == null) {
            return versionInfo;
        }
        int targetCode = adVersion.getTargetCode();
        String targetName = adVersion.getTargetName();
        versionInfo.mVersionCode = targetCode;
        versionInfo.mVersionName = targetName;
        return versionInfo;
    }

    /**
     * Holds one result per reflected source key, including null for a source whose reflection
     * failed, so failures are not retried.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    public static final class VersionInfo {

        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

    /**
     * Returns null without caching for an unknown key or an empty build config name, so those
     * cases are checked again on every call.
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {
        AdVersion adVersion = adVersionByAdSource.get(adSource);
        if (adVersion == null) {
            return null;
        }

        // Uses containsKey rather than a null check on get, so a null cached by an earlier failure
        // is returned at once.
        if (versionInfoCache.containsKey(adSource)) {
            // 有缓存时从cache中读取
            return versionInfoCache.get(adSource);
        }

        String buildConfigName = adVersion.getBuildConfigName();
        if (TextUtils.isEmpty(buildConfigName)) {
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();
        try {
            // Any failure here, such as a missing class or field, lands in the catch.
            Class<?> aClass = Class.forName(buildConfigName);

            Field versionCodeField = aClass.getDeclaredField(versionCodeFieldName);
            Field versionNameField = aClass.getDeclaredField(versionNameFieldName);

            versionCodeField.setAccessible(true);
            versionNameField.setAccessible(true);

            // Passing null as the receiver only works for static fields; an instance field would
            // throw and be caught.
            Object versionCode = versionCodeField.get(null);
            Object versionName = versionNameField.get(null);

            // The cast unboxes to int. A field holding null or a non-Integer value throws here,
            // and the catch handles it.
            int actualVersionCode = (int)versionCode;
            String actualVersionName = (String) versionName;

            versionInfo.mVersionCode = actualVersionCode;
            versionInfo.mVersionName = actualVersionName;
        } catch (Exception e) {
            // versionInfo is set to null before the return, so the finally block, which runs after
            // the return value is taken, caches null for this source.
            versionInfo = null;
            LogUtils.loge(a_2.a(""), a_2.a("") + adSource + a_2.a("") + e.getMessage());
            return null;
        } finally {
            // The finally block writes the cache on both the success and failure paths.
            versionInfoCache.put(adSource, versionInfo);
        }

        return versionInfo;
    }

}
