/*
 * Tools menu with four entries. Two of them start activities (ProjTransformActivity and
 * EmergencyActivity) from the dialog's context. The two measuring entries forward to an
 * OnMeasureClickLinster supplied by the caller. Every entry dismisses the dialog after its action,
 * whether or not a listener was set.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.EmergencyActivity;
import com.mirezo.freemeso.main.ProjTransformActivity;

public class ToolsDialog extends BaseDialog {

    private LinearLayout ll_change,ll_measure_line,ll_measure_area,ll_help;
    private OnMeasureClickLinster onMeasureClickLinster;
    public ToolsDialog(Context context) {
        super(context);
    }

    public ToolsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        ll_change = findViewById(R.id.ll_change);
        ll_measure_line = findViewById(R.id.ll_measure_line);
        ll_measure_area = findViewById(R.id.ll_measure_area);
        ll_help = findViewById(R.id.ll_help);
        // rl_bg comes from BaseDialog, and this dialog replaces its background with its own
        // drawable.
        rl_bg.setBackgroundResource(R.drawable.bg_f7f9ff_10r1);

        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from mContext.get(), so that context must still be
                // available at tap time. dismiss runs only after the launch call.
                Intent intent = new Intent(mContext.get(), ProjTransformActivity.class);
                mContext.get().startActivity(intent);
                dismiss();
            }
        });

        ll_measure_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss still runs when no listener is set, so the tap then only closes the
                // menu.
                if (onMeasureClickLinster != null){
                    onMeasureClickLinster.onMeasureLine();
                }
                dismiss();
            }
        });

        ll_measure_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMeasureClickLinster != null){
                    onMeasureClickLinster.onMeasureArea();
                }
                dismiss();
            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.get(), EmergencyActivity.class);
                mContext.get().startActivity(intent);
                dismiss();
            }
        });

    }

    public void setOnMeasureClickLinster(OnMeasureClickLinster onMeasureClickLinster) {
        this.onMeasureClickLinster = onMeasureClickLinster;
    }

    /**
     * Callbacks for the two measuring modes. The caller does the measuring work, and the dialog
     * only relays which mode was chosen.
     */
    public interface OnMeasureClickLinster {
        void  onMeasureLine();
        void  onMeasureArea();
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_tools;
    }
}
