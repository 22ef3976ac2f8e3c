/*
 * Builds a loading dialog from the SDK's custom style and process layout. Neither the back key nor
 * a touch outside can close it, so whoever shows it must dismiss it.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;

import com.obraren.sceneadsdk.R;

/**
 * 弹窗工具
 */
public class DialogUtils {

    /**
     * 创建加载中弹窗
     */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.SceneSdkCustomDialog);
        dialog.setContentView(R.layout.sceneadsdk_process_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
