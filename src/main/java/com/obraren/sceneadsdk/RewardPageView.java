/*
 * Base for the reward dialog's pages: the constructor inflates a subclass's layout, setData
 * attaches the jump and close handlers, and every button path ends in close(). close() asks the
 * dialog callback to close and, for automatic pops, to finish the host page.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 天天赚弹窗的页面：显示弹窗数据，按钮交给弹窗回调处理
 */
public abstract class RewardPageView {

    protected final Context context;
    protected final RewardDialogCallback callback;
    protected final View view;

    protected RewardPageView(Context context, ViewGroup parent, RewardDialogCallback callback, int layoutRes) {
        this.context = context;
        this.callback = callback;
        // Inflated with attachToRoot false, so the parent only supplies layout params and the
        // caller must add getView() itself.
        this.view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    public View getView() {
        return view;
    }

    public void setData(AdModuleExcitationBean bean) {
        // The URL is captured when setData runs; a null bean passes null to handleJump.
        String jumpUrl = bean != null ? bean.getJumpUrl() : null;
        view.findViewById(R.id.sceneadsdk_reward_jump).setOnClickListener(v -> {
            callback.handleJump(jumpUrl);
            // The jump runs before close, so it happens before the host page may be finished.
            close();
        });
        view.findViewById(R.id.sceneadsdk_reward_close).setOnClickListener(v -> close());
    }

    /**
     * 关闭弹窗，自动弹出时一并结束所在页面
     */
    protected void close() {
        callback.requestClose();
        // Only automatic pops finish the host page; a dialog the user opened just closes.
        if (callback.isAutoPop()) {
            callback.finishPage();
        }
    }
}
