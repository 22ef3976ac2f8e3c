/*
 * Supplies only its layout resource; RewardPageView inflates it unattached, and setData wires its
 * jump and close buttons.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 奖励已领完时的页面，样式1
 */
public class BouncedStyleOnePage extends RewardPageView {

    public BouncedStyleOnePage(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback, R.layout.sceneadsdk_reward_bounced_style_one_page);
    }
}
