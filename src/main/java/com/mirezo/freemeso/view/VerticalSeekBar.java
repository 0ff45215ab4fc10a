package com.mirezo.freemeso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滑块：顶部为最大值，底部为0；代码设置进度不触发回调
 */
public class VerticalSeekBar extends View {

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar v, int progress);

        void onProgress(VerticalSeekBar v, int progress);

        void onStop(VerticalSeekBar v, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress = 100;
    private int progress;
    private SlideChangeListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public int getProgress() {
        return Math.min(progress, maxProgress);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    private int progressAt(float y) {
        float fraction = 1 - y / Math.max(1, getHeight());
        return Math.round(Math.max(0, Math.min(1, fraction)) * maxProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        progress = progressAt(event.getY());
        invalidate();
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onStart(this, progress);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onProgress(this, progress);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onProgress(this, progress);
                    listener.onStop(this, progress);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        paint.setStrokeWidth(getWidth() / 6f);
        paint.setColor(0x88FFFFFF);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        float y = getHeight() * (1 - getProgress() / (float) Math.max(1, maxProgress));
        paint.setColor(0xFF0F73EE);
        canvas.drawLine(cx, y, cx, getHeight(), paint);
        canvas.drawCircle(cx, y, getWidth() / 3f, paint);
    }
}
