/*
 * LinearLayout whose measured height is capped at seven tenths of the default display height,
 * computed once when the view is built. Example: a display 1920 pixels high gives 1920/10*7 =
 * 1344.
 */
package com.mirezo.freemeso.base.update;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 限制高度的LinearLayout
 */
public class MaxLinearLayout extends LinearLayout {

    /**
     * Every constructor replaces this value through init, so 300 is only the initial field value.
     */
    private int mMaxHeight = 300;

    public MaxLinearLayout(Context context) {
        super(context);
        init();
    }


    public MaxLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mMaxHeight = wm.getDefaultDisplay().getHeight()/10*7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int curHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);
        // At or above the cap, children are measured against an AT_MOST spec of the cap.
        if (curHeight >= mMaxHeight){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,MeasureSpec.AT_MOST);
        }else {
            heightMeasureSpec = curHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
