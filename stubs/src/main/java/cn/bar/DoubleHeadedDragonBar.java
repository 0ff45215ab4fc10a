/*
 * Stand-in for DoubleHeadedDragonBar (cn.bar), which no registry serves: a small working
 * replacement with only the members the app calls. A bar with two handles at percentages 0..100;
 * dragging the nearer handle moves it, and the callback hears the values.
 */
package cn.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DoubleHeadedDragonBar extends View {

    public abstract static class DhdBarCallBack {
        public void onEndTouch(float minPercentage, float maxPercentage) {
        }

        public void onValueChange(float minPercentage, float maxPercentage) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue;
    private float maxValue = 100;
    private DhdBarCallBack callBack;
    private boolean draggingMin;

    public DoubleHeadedDragonBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMinValue(int minValue) {
        this.minValue = Math.max(0, Math.min(100, minValue));
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, Math.min(100, maxValue));
        invalidate();
    }

    private float percentAt(float x) {
        return Math.max(0, Math.min(100, x * 100f / Math.max(1, getWidth())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float p = percentAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(p - minValue) <= Math.abs(p - maxValue);
        }
        if (draggingMin) {
            minValue = Math.min(p, maxValue);
        } else {
            maxValue = Math.max(p, minValue);
        }
        invalidate();
        if (callBack != null) {
            callBack.onValueChange(minValue, maxValue);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callBack.onEndTouch(minValue, maxValue);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(0xFF0F73EE);
        float x0 = getWidth() * minValue / 100f;
        float x1 = getWidth() * maxValue / 100f;
        canvas.drawLine(x0, y, x1, y, paint);
        canvas.drawCircle(x0, y, getHeight() / 3f, paint);
        canvas.drawCircle(x1, y, getHeight() / 3f, paint);
    }
}
