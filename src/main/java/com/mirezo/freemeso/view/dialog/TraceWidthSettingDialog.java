/*
 * Slider dialog for a trace width. It opens with the slider at the value given to the constructor
 * and hands the slider position to a Callback when the start text is tapped.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bar.R;

public class TraceWidthSettingDialog extends BaseDialog {

    private SeekBar search_bar;
    private float mCurrentProgress;
    private TextView tv_start;

    private Callback mCallback;
    public TraceWidthSettingDialog(Context context,float mCurrentProgress) {
        super(context);
        this.mCurrentProgress = mCurrentProgress;
    }

    public TraceWidthSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        search_bar = findViewById(R.id.search_bar);
        tv_start = findViewById(com.mirezo.freemeso.logistics.R.id.tv_start);
        // The float is truncated toward zero, so 3.9 shows as 3. The theme constructor leaves the
        // value at 0.
        search_bar.setProgress((int) mCurrentProgress);

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, but the SeekBar still holds
                // its progress, so the value passed on is the one the user picked.
                dismiss();
                if (mCallback != null){
                    mCallback.onStart(search_bar.getProgress());
                }
            }
        });
    }

    public void setonStartCallback(Callback callback){
        this.mCallback = callback;
    }

    @Override
    public int getContentId() {
        return com.mirezo.freemeso.logistics.R.layout.dialog_trace_width_setting;
    }

    public interface Callback {
        void onStart(float value);
    }

}
