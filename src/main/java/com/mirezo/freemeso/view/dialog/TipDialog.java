/*
 * Tip dialog that cannot be closed by tapping outside it. Its only action is a setting text that
 * forwards taps to the listener set with setOnCancelClickListener, and the dialog does not dismiss
 * itself on that tap.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirezo.freemeso.logistics.R;

public class TipDialog extends BaseDialog {

    private TextView tv_msg,tv_setting;
    protected OnClickListener onClickListener;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);

        tv_msg = findViewById(R.id.tv_msg);
        tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap does nothing.
                if (onClickListener != null){
                    onClickListener.onCancelClick();
                }
            }
        });
    }

    public void setOnCancelClickListener(OnClickListener listener){
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onCancelClick();
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_tip;
    }
}
