/*
 * Draws a level meter as a column of rounded bars: white bars fill the view from the bottom up,
 * and blue bars painted over the lowest ones show the level. onMeasure caches the size that onDraw
 * lays the bars out in, and setCurrentDB stores a level and requests a redraw.
 */
package com.mirezo.freemeso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mirezo.freemeso.util.DeviceUtil;

public class RecorderView extends View {
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private int padding = DeviceUtil.dp2px(8);
    private float currentDb = 0;

    public RecorderView(Context context) {
        super(context);
        init();
    }

    public RecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        postInvalidate();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF mRect;
        int bottom = mHeight;
        // The blue bar count scales the level against 150 over the height: with a height of 400
        // and dp2px(20) returning 40, a level of 75 gives 75/150*400/40 = 5 bars, and a level of
        // zero or below draws none.
        int wave = (int) (currentDb / 150f * bottom / DeviceUtil.dp2px(20));

        int bottomAll = mHeight;
        // Each bar takes padding (8 dp) plus a 12 dp gap, a 20 dp step, so dividing the height by
        // 20 dp fits the white stack to the view; with the numbers above that is 10 bars.
        int waveAll = bottomAll / DeviceUtil.dp2px(20);

        for (int i = 0; i < waveAll; i++) {
            mRect = new RectF(0, bottomAll, mWidth, bottomAll - padding);
            canvas.save();
            mPaint.setColor(0xffffffff);
            canvas.drawRoundRect(mRect, DeviceUtil.dp2px(4), DeviceUtil.dp2px(4), mPaint);
            canvas.restore();
            bottomAll = bottomAll - DeviceUtil.dp2px(12) - padding;
        }

        for (int i = 0; i < wave; i++) {
            mRect = new RectF(0, bottom, mWidth, bottom - padding);
            canvas.save();
            mPaint.setColor(0xff0F73EE);
            canvas.drawRoundRect(mRect, DeviceUtil.dp2px(4), DeviceUtil.dp2px(4), mPaint);
            canvas.restore();
            bottom = bottom - DeviceUtil.dp2px(12) - padding;
        }

    }

    public void setCurrentDB(float db) {
        currentDb = db;
        // postInvalidate may be called off the UI thread.
        postInvalidate();
    }
}
