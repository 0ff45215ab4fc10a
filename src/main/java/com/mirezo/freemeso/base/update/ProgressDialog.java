/*
 * Wraps the platform ProgressDialog with a static factory that builds, configures and shows a
 * horizontal bar in one call, then returns it so the caller can update the progress and dismiss
 * it.
 */
package com.mirezo.freemeso.base.update;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 下载进度弹窗
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * 显示一个水平进度条弹窗
     */
    public static ProgressDialog showHorizontal(Context context, String message, boolean indeterminate,
                                                boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(STYLE_HORIZONTAL);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Already showing when returned; if cancelable is true, a back press cancels it and calls
        // cancelListener.
        dialog.show();
        return dialog;
    }
}
