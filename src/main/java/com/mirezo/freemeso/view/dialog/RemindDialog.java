/*
 * Shows a message with cancel and confirm buttons and reports the choice to a single
 * OnClickListener. Either button dismisses the dialog before calling the listener. Touching
 * outside does not close it. The constructors without msg leave the text null, which TextView
 * shows as empty.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirezo.freemeso.logistics.R;

/**
 *
 * desc   : 提示
 */
public class RemindDialog extends BaseDialog{
    private TextView  tv_msg;
    private String    msg;
    private TextView  tv_cancel;
    private TextView  tv_sure;

    public RemindDialog(Context context) {
        super(context);
    }

    public RemindDialog(Context context ,String msg) {
        super(context);
        this.msg = msg;
    }

    public RemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_remind;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
        tv_msg = findViewById(R.id.tv_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);

        tv_msg.setText(msg);

        //点击取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers dismiss first, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onCancelClick();
                }
            }
        });

        //点击确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onSureClick();
                }
            }
        });

    }

    /**
     * 点击取消和确定的监听器
     */
    protected OnClickListener onClickListener;

    /**
     * This one listener receives both the cancel and the confirm outcome, whatever the setter's
     * name says. With none set, either button only closes the dialog.
     */
    public void setOnCancelClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 对话框点击取消和确定
     */
    public interface OnClickListener {
        void onCancelClick();
        void onSureClick();
    }


}
