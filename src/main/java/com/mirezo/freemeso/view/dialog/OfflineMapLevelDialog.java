/*
 * Lets the user pick a minimum and a maximum offline map level with a two-thumb bar, and returns
 * them when start is tapped. The levels are recomputed only when a drag ends. They default to 1
 * and 18 if the bar is never touched.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bar.DoubleHeadedDragonBar;

import com.mirezo.freemeso.logistics.R;

/**
 *
 * desc   : 离线地图层级设置
 */
public class OfflineMapLevelDialog extends BaseDialog{
    private Callback mCallback;
    private DoubleHeadedDragonBar search_bar;
    private TextView tv_min;
    private TextView tv_max;
    private TextView tv_start;

    private int min = 1;
    private int max = 18;

    public OfflineMapLevelDialog(Context context) {
        super(context);
    }

    public OfflineMapLevelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_offline_map_level_setting;
    }

    @Override
    public void initView() {

        setCanceledOnTouchOutside(true);
        tv_min = findViewById(R.id.tv_min);
        tv_max = findViewById(R.id.tv_max);
        search_bar = findViewById(cn.bar.R.id.search_bar);
        search_bar.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
            @Override
            public void onEndTouch(float leftX, float rightX) {
                super.onEndTouch(leftX, rightX);

                // Each thumb position is multiplied by 17, truncated, divided by 100 and offset by
                // 1. So 0 maps to level 1, 100 maps to 18, and 50 gives 850/100+1 = 9.
                min = (((int) (17 * leftX)))/100 +1;

                tv_min.setText(min +"级");

                max = (((int) (17 * rightX)))/100 +1;
                tv_max.setText(max +"级");
            }
        });

        search_bar.setMinValue(1);
        search_bar.setMaxValue(100);

        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the current min and max, whether or not they came
                // from a drag.
                dismiss();
                if (null != mCallback) {
                    mCallback.onStart(min,max);
                }
            }
        });


    }


    public void setonStartCallback(Callback cb) {
        this.mCallback = cb;
    }

    public interface Callback {
        void onStart(int min,int max);
    }
}
