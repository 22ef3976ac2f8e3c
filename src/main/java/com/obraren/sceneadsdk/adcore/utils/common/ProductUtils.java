/*
 * Maps product IDs and fills product-specific wording into text. getMainPrdid sorts a numeric
 * sub-ID into one of five ranges and returns the matching main-ID field, and isQzx applies one of
 * those ranges to the configured ID. The replace methods swap placeholder keys for the reward unit
 * or the app name, and each value is cached in a static field after its first non-empty lookup.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import core.strings.codec.StringDecoder;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

public class ProductUtils {

    public static String QZX_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String CZWY_PRD_ID;

    private static String sAppName;

    public static String SDH_PRD_ID;
    public static String JDD_PRD_ID;
    public static String sRewardUnit;//奖励的单位文案

    public static final String KEY_REWARD_UNIT = StringDecoder.decode("");
    public static final String KEY_APP_NAME = StringDecoder.decode("");

    /**
     * 通过子id来获取主id
     *
     * @param prdid 子id
     */
    public static String getMainPrdid(String prdid) {
        // Null, empty or whitespace-only IDs skip parsing and come back unchanged. parseInt does
        // not trim, so " 14000" throws, is caught and is returned as given. "14250" returns
        // QZX_PRD_ID, and "16000", which falls in no range, returns "16000".
        if (!StringUtils.isTrimEmpty(prdid)) {
            try {
                int id = Integer.parseInt(prdid);

                if (14000 <= id && id <= 14499) {
                    return QZX_PRD_ID;
                } else if (15100 <= id && id <= 15999) {
                    return FINEVIDEO_PRD_ID;
                } else if (-1 <= id && id <= 1499) {
                    return CZWY_PRD_ID;
                } else if (15000 <= id && id <= 15099) {
                    return JDD_PRD_ID;
                } else if (17400 <= id && id <= 17499) {
                    return SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return prdid;
    }

    public static String getRewardUnit() {
        // Only a non-empty cached unit ends the method early, so an empty result is worked out
        // again on the next call.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }
        String prdId = AdCoreConfig.getPrdid();
        String unit = StringDecoder.decode("");
        // A unit from the AdCoreConfig params takes precedence over the product-ID check below.
        String configUnit = AdCoreConfig.getParams() != null ? AdCoreConfig.getParams().getRewardUnit() : "";
        if (!TextUtils.isEmpty(configUnit)) {
            unit = configUnit;
        } else if (StringDecoder.decode("").equals(prdId)) {
            unit = StringDecoder.decode("");
        }
        sRewardUnit = unit;
        return sRewardUnit;
    }

    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String unit = getRewardUnit();
        // replaceAll reads KEY_REWARD_UNIT as a regular expression and the unit as a replacement
        // pattern, in which '$' and '\' carry meaning.
        return text.replaceAll(KEY_REWARD_UNIT, unit);
    }

    /**
     * 将TextView中奖励文案关键词替换为产品对应的奖励单位；
     */
    public static void replaceRewardUnit(TextView view) {
        if (view == null) {
            return;
        }
        CharSequence textContext = view.getText();
        // Only plain String text is rewritten; styled text such as a Spanned is left as it is.
        if (textContext instanceof String) {
            String lastContext = (String) textContext;
            String unit = getRewardUnit();
            view.setText(lastContext.replaceAll(KEY_REWARD_UNIT, unit));
        }
    }

    /**
     * 判断当前产品id是否在 14000~14499 区间内；
     */
    public static boolean isQzx() {
        boolean isQzx = false;
        try {
            // A null or non-numeric configured ID makes valueOf throw NumberFormatException, which
            // leaves the result false.
            int id = Integer.valueOf(AdCoreConfig.getPrdid());
            isQzx = 14000 <= id && id <= 14499;
        } catch (NumberFormatException e) {

        }
        return isQzx;
    }

    /**
     * 将广告文案关键词替换为app名称
     */
    public static String replaceAppName(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return text;
        }
        if (TextUtils.isEmpty(sAppName)) {
            sAppName = DeviceUtils.getAppName(context, context.getPackageName());
        }
        return text.replaceAll(KEY_APP_NAME, sAppName);
    }
}
