/*
 * Full-screen reward dialog that cannot be cancelled. It builds one of three page views from an
 * AdModuleExcitationBean and serves as that page's callback for closing, finishing the host
 * activity and jumping to a URL. show(bean) stores the bean and flag before calling super.show
 * because onCreate, which Android runs on the first show, reads the bean. The page is built from
 * the bean given to the first show. isAutoPop reads the field on each call, so it reflects the
 * latest show.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import text.guard.codec.StringDecoder;

import com.obraren.sceneadsdk.BouncedStyleOnePage;
import com.obraren.sceneadsdk.BouncedStyleTwoPage;
import com.obraren.sceneadsdk.NormalRewardPage;
import com.obraren.sceneadsdk.RewardDialogCallback;
import com.obraren.sceneadsdk.RewardPageView;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

/**
 * 天天赚Dialog
 *
 */
public class DayRewardDialog extends CustomDialog implements RewardDialogCallback {

    /**
     * 标记是否自动弹出的，默认是手动
     */
    private boolean autoPop;

    /**
     * May be null, and a null bean selects the normal page.
     */
    private AdModuleExcitationBean bean;

    public DayRewardDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate inflates nothing here because layoutRes is 0. The overridden
        // setContentView then records the page's view as mView.
        RewardPageView rewardPageView = createRewardView(bean);
        setContentView(rewardPageView.getView());
        rewardPageView.setData(bean);
        setFullScreenWindow();
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        this.bean = bean;
        this.autoPop = autoPop;
        super.show();
    }

    private RewardPageView createRewardView(AdModuleExcitationBean bean) {
        // For example, usable count 3 gives the normal page. Count 0 with bouncedStyle 1 gives
        // style one. Count 0 with any other style gives style two.
        if (bean == null || bean.getUsableAwardCount() > 0) {
            return new NormalRewardPage(getContext(),null, this);
        } else {
            if (bean.getBouncedStyle() == 1) {
                return new BouncedStyleOnePage(getContext(),null, this);
            } else {
                return new BouncedStyleTwoPage(getContext(),null, this);
            }
        }
    }

    @Override
    public boolean isAutoPop() {
        return this.autoPop;
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    @Override
    public void finishPage() {
        // This finishes the Activity passed to the constructor, not only this dialog.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }


    @Override
    public void handleJump(String url) {
        // Null or empty URLs are ignored, so no launch happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Adds the decoded enter-from values to the URL before it is handed to
        // AdCoreConfig.launch.
        String param = StatisticsManager.addEnterFromToLaunchParam(url, StringDecoder.decode(""), StringDecoder.decode(""));
        AdCoreConfig.launch(getContext(), param);
    }

    private void setFullScreenWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The status bar is adjusted before setAttributes applies the MATCH_PARENT size.
        StatusBarUtil.translateDialog(window);

        window.setAttributes(params);
    }
}
