/*
 * A compass dial that rotates the whole view by the orientation sensor's azimuth so its north mark
 * keeps pointing north. The constructor prepares the paints and registers for orientation events.
 * onSensorChanged sets the view rotation and passes the same angle to an optional OnAnglaChanged
 * listener, and onDetachedFromWindow unregisters. onDraw paints a fixed dial of two rings plus a
 * triangle and label repeated at four 90-degree steps, and leaves the rotation to the view.
 */
package com.mirezo.freemeso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mirezo.freemeso.util.DeviceUtil;

/**
 * 罗盘
 */

public class CompassView extends View implements SensorEventListener {
    private Paint mPaint, mBitmapPaint, mTextPaint;
    private SensorManager sensorManager;
    private Sensor sensor;
    private int mWidth, mHeigth;
    private int fromDegrees = 0;
    private int toDegrees;
    private int mCureentAngla = 181;
    public OnAnglaChanged onAnglaChanged;
    private Context context;

    public interface OnAnglaChanged {
        /**
         * Receives the negated azimuth in whole degrees, the same value given to setRotation.
         */
        void onChanged(int anglaResult);
    }

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mBitmapPaint = new Paint();
        mBitmapPaint.setDither(true);
        mBitmapPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(DeviceUtil.dp2px(12));
        init();
    }

    private void init() {
        // The null check limits registration to one per view; it is removed only in
        // onDetachedFromWindow.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the measure mode; onDraw reuses them for the centre and
        // radius.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeigth = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeigth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = mWidth / 2;
        int cy = mHeigth / 2;
        // The ring spans 84% of the width; e.g. a 500 px wide view gives a 210 px radius.
        int compassRadius = (int) (mWidth * 0.42);
        canvas.save();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xff0f73ee);
        mPaint.setStrokeWidth(DeviceUtil.dp2px(2));
        canvas.drawCircle(cx, cy, compassRadius, mPaint);
        canvas.restore();
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(DeviceUtil.dp2px(1));
        canvas.drawCircle(cx, cy, compassRadius - 1, mPaint);
        // Triangle with its tip on the ring's top point and a 40 px base 55 px lower.
        Path path = new Path();
        path.moveTo(cx, cy - compassRadius);
        path.lineTo(cx - 20, cy - compassRadius + 55);
        path.lineTo(cx + 20, cy - compassRadius + 55);
        path.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffff3b30);
        mTextPaint.setColor(0xffff3b30);
        drawText("北", canvas);
        canvas.drawPath(path, mPaint);
        // Each 90-degree turn about the centre moves the same path and top-anchored label to the
        // next point clockwise, giving east, then south, then west in blue.
        canvas.rotate(90, cx, cy);
        mPaint.setColor(0xff0f73ee);
        mTextPaint.setColor(0xff0f73ee);
        drawText("东", canvas);
        canvas.drawPath(path, mPaint);
        canvas.rotate(90, cx, cy);
        drawText("南", canvas);
        canvas.drawPath(path, mPaint);
        canvas.rotate(90, cx, cy);
        drawText("西", canvas);
        canvas.drawPath(path, mPaint);
        // The fourth turn completes 360 degrees.
        canvas.rotate(90, cx, cy);
    }

    /**
     * 绘制文字
     */
    public void drawText(String text, Canvas mCavans) {
        Rect bounds_Num = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds_Num);
        // Centres the label horizontally at the top edge; onDraw's canvas rotations carry this
        // spot to each cardinal point.
        int tx = getWidth() / 2 - bounds_Num.width() / 2;
        int ty = bounds_Num.height();
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Half the text height plus half the font's line height, minus its descent, sets the
        // baseline so the glyphs sit just below the top edge.
        int baseline = ty / 2 + (fontMetrics.bottom - fontMetrics.top) / 2
                - fontMetrics.bottom;
        mCavans.drawText(text, tx, baseline, mTextPaint);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[0] is the azimuth in degrees; negating it turns the dial against the device,
            // e.g. facing east (90) rotates the view by -90.
            toDegrees = -(int) event.values[0];
            setRotation(toDegrees);
            if (onAnglaChanged != null) {
                onAnglaChanged.onChanged(toDegrees);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnAnglaChanged(OnAnglaChanged onAnglaChanged) {
        this.onAnglaChanged = onAnglaChanged;
    }
}
