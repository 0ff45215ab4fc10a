package com.mirezo.freemeso.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载中弹窗
 */
public class LodingProgressDialog {

    private static ProgressDialog sDialog;

    public static void show(Activity activity, boolean cancelable, boolean cancelOnTouchOutside) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage("加载中...");
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // 所在页面已关闭
            }
            sDialog = null;
        }
    }
}
