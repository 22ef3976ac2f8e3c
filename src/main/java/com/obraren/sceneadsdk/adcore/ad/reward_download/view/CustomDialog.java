/*
 * Base dialog that can inflate a layout resource as its content, logs exceptions from show and
 * dismiss instead of throwing them, and manages a second loading dialog. onStart clears and onStop
 * sets a destroyed flag. showLoadingDialog checks that flag, so the loading dialog is not shown
 * between onStop and the next onStart. Subclasses can override createDialog to supply a different
 * loading dialog.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import text.guard.codec.StringDecoder;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

public class CustomDialog extends Dialog {


    private static final String logTag = StringDecoder.decode("");

    protected Activity activity;
    private boolean destroyed;

    protected Dialog loadingDialog;
    protected View mView;

    private int layoutRes;

    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutRes) {
        this(context, R.style.SceneSdkCustomDialog,layoutRes);
    }

    public CustomDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.layoutRes = layoutRes;
    }

    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutRes of 0, as the one-argument constructor passes, skips inflation and leaves the
        // content to a later setContentView call.
        if (layoutRes > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            setContentView(mView);
        }
    }

    @Override
    public void dismiss() {
        try{
            super.dismiss();
        }catch(Exception e){
            // Failures while dismissing are only logged, so callers never see an exception from
            // dismiss.
            LogUtils.loge(logTag,e);
        }
    }

    @Override
    public void show() {
        try{
            super.show();
        }catch(Exception e){
            String logMsg = e.getMessage();
            LogUtils.logd(logTag, logMsg);
        }
    }

    public View getContentView() {
        return mView;
    }

    @Override
    protected void onStart() {
        // Reset on every start, so a dialog shown again after being stopped can show its loading
        // dialog again.
        destroyed = false;
        super.onStart();
    }

    protected boolean isDestroy() {
        return this.destroyed;
    }

    protected boolean isLoadingDialogShow() {
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    @Override
    protected void onStop() {
        destroyed = true;
        super.onStop();
    }
    
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // After onStop the request is silently dropped rather than opening a loading dialog over a
        // stopped dialog.
        if(destroyed){
            return;
        }
        // Created lazily on first use and then reused for every later show and hide.
        if (loadingDialog == null) {
            this.loadingDialog = createDialog();
        }
        if (!this.isLoadingDialogShow()) {
            loadingDialog.show();
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Keeps mView in step with views set directly, so getContentView also returns content that
        // was not inflated from layoutRes.
        this.mView = view;
    }
}
