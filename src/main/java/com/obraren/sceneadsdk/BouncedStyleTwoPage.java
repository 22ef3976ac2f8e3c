/*
 * Differs from style one only in the layout it passes; inflation and button handling come from
 * RewardPageView.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 奖励已领完时的页面，样式2
 */
public class BouncedStyleTwoPage extends RewardPageView {

    public BouncedStyleTwoPage(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback, R.layout.sceneadsdk_reward_bounced_style_two_page);
    }
}
