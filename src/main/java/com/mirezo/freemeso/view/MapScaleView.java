package com.mirezo.freemeso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mirezo.freemeso.util.DeviceUtil;

/**
 * 地图比例尺：文字为比例尺长度，下方画出对应长度的横线
 */
public class MapScaleView extends TextView {

    private static final int[] LENGTHS = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000,
            100000, 200000, 500000, 1000000, 2000000, 5000000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barWidth;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        paint.setStrokeWidth(DeviceUtil.dp2px(2));
    }

    /**
     * 按当前缩放级别和中心纬度，取不超过80dp的整数长度
     */
    public void refreshScaleView(MapboxMap mapboxMap) {
        double metersPerPixel = mapboxMap.getProjection()
                .getMetersPerPixelAtLatitude(mapboxMap.getCameraPosition().target.getLatitude());
        int maxWidth = DeviceUtil.dp2px(80);
        int meters = LENGTHS[0];
        for (int length : LENGTHS) {
            if (length / metersPerPixel <= maxWidth) {
                meters = length;
            }
        }
        barWidth = (int) Math.round(meters / metersPerPixel);
        setText(meters >= 1000 ? meters / 1000 + " km" : meters + " m");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + barWidth, y, paint);
    }
}
