/*
 * Holds at most one ProgressDialog in a static field. Showing first dismisses any previous dialog,
 * and dismissing always clears the field, so repeated dismiss calls just find it null.
 */
package com.up72.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    /**
     * 显示加载框；对话框只能依附于未关闭的Activity，其他Context不显示
     */
    public static void showLoadingDialog(Context context, String msg) {
        dismissLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
