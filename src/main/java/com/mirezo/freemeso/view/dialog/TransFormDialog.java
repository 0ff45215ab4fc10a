/*
 * Read-only dialog that shows a GPS position next to its converted counterpart, along with the
 * offsets dx and dy. All seven strings arrive already formatted from the caller and are copied
 * into text views in initView.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mirezo.freemeso.logistics.R;

public class TransFormDialog extends BaseDialog {

    /**
     * These fields are used only to fill the views. The theme constructor leaves them all null.
     */
    private String gpsLon,gpsLat,transformName,transformLon,transformLat,dx,dy;
    private TextView tv_gps_lon,tv_gps_lat,tv_transform_name,tv_transform_lon,tv_transform_lat,tv_dx,tv_dy;
    /**
     * The GPS pair is passed longitude first, while the assignments below set latitude first. Each
     * value still lands in its matching field, so callers must keep this argument order.
     */
    public TransFormDialog(Context context,String gpsLon,String gpsLat,String transformName,String transformLon,String transformLat,String dx,String dy) {
        super(context);
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.transformName = transformName;
        this.transformLon = transformLon;
        this.transformLat = transformLat;
        this.dx = dx;
        this.dy = dy;
    }

    public TransFormDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);

        tv_gps_lon = findViewById(R.id.tv_gps_lon);
        tv_gps_lat = findViewById(R.id.tv_gps_lat);
        tv_transform_name = findViewById(R.id.tv_transform_name);
        tv_transform_lon = findViewById(R.id.tv_transform_lon);
        tv_transform_lat = findViewById(R.id.tv_transform_lat);
        tv_dx = findViewById(R.id.tv_dx);
        tv_dy = findViewById(R.id.tv_dy);
        tv_gps_lon.setText(gpsLon);
        tv_gps_lat.setText(gpsLat);
        tv_transform_name.setText(transformName);
        tv_transform_lon.setText(transformLon);
        tv_transform_lat.setText(transformLat);
        tv_dx.setText(dx);
        tv_dy.setText(dy);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_transform;
    }
}
