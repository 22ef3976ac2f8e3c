/*
 * Reward page that adds a usable-award count on top of the base jump and close wiring; the view
 * exists from construction, and setData fills it.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 还有奖励可领时的页面
 */
public class NormalRewardPage extends RewardPageView {

    public NormalRewardPage(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback, R.layout.sceneadsdk_reward_normal_page);
    }

    @Override
    public void setData(AdModuleExcitationBean bean) {
        super.setData(bean);
        // A null bean shows a count of 0; the string resource formats that integer into the count
        // text.
        int usableAwardCount = bean != null ? bean.getUsableAwardCount() : 0;
        TextView countView = view.findViewById(R.id.sceneadsdk_reward_usable_count);
        countView.setText(context.getString(R.string.sceneadsdk_reward_usable_count, usableAwardCount));
    }
}
