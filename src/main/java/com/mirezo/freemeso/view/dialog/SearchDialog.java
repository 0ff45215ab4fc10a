/*
 * Map search dialog with two modes, chosen by two tab texts: a place-name search sent to the
 * server through FreemesoServiceUtil.getTDTLocation, and direct entry of latitude and longitude.
 * The panel that is visible when the start text is tapped decides the mode. Both modes convert the
 * target with CoordinateConverter.WGS2GCjPoint, move the camera of the MapView given to the
 * constructor, and dismiss the dialog from inside the map-ready callback. A failed input check
 * shows a toast and returns early, so the dialog stays open for correction.
 */
package com.mirezo.freemeso.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.http.parser.JSONObjectParser;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class SearchDialog extends BaseDialog {

    private EditText et_lat,et_lon;
    private LinearLayout ll_location,ll_label;
    private TextView tv_start,et_label,et_location;
    private SimpleDraweeView iv_user;
    private EditText et_search_label;

    /**
     * Map whose camera a successful search moves. The theme constructor leaves it null, and then a
     * valid search neither moves any map nor closes the dialog.
     */
    private MapView mapView;

    public SearchDialog(Context context, MapView mapView) {
        super(context);
        this.mapView = mapView;
    }

    public SearchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        iv_user = findViewById(R.id.iv_user);
        et_lat = findViewById(R.id.et_lat);
        et_lon = findViewById(R.id.et_lon);
        tv_start = findViewById(R.id.tv_start);
        et_label = findViewById(R.id.et_label);
        et_location = findViewById(R.id.et_location);
        ll_location = findViewById(R.id.ll_location);
        et_search_label = findViewById(R.id.et_search_label);
        ll_label = findViewById(R.id.ll_label);

        // Tab switch: the tapped tab takes the first color and the other tab the second, and only
        // the label panel stays visible. The start handler reads this visibility to pick its mode.
        et_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_label.setTextColor(Color.rgb(2,4,51));
                et_location.setTextColor(Color.rgb(15,115,238));
                ll_location.setVisibility(View.GONE);
                ll_label.setVisibility(View.VISIBLE);
            }
        });
        // Mirror of the label tab: it shows the coordinate panel and hides the label panel, which
        // sends the start handler into the coordinate branch.
        et_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_location.setTextColor(Color.rgb(2,4,51));
                et_label.setTextColor(Color.rgb(15,115,238));
                ll_location.setVisibility(View.VISIBLE);
                ll_label.setVisibility(View.GONE);
            }
        });

        setCanceledOnTouchOutside(true);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible label panel selects the text search; otherwise the coordinate fields
                // are read.
                if (ll_label.getVisibility() == View.VISIBLE){
                    String labelStr = et_search_label.getText().toString();
                    if (StringUtil.isNull(labelStr)){
                        ToastUtil.showToast("请输入文字");
                        return;
                    }

                    // The cast requires the dialog's context to be an Activity, and the response
                    // is parsed with a JSONObjectParser.
                    FreemesoServiceUtil.getTDTLocation(mContext.get(), labelStr, new ServerCallBack<JSONObject>((Activity)mContext.get(), new JSONObjectParser()) {
                        @Override
                        public void onSuccess(int statusCode, JSONObject object) {
                            super.onSuccess(statusCode, object);
                            // The response must hold a data array whose first element carries lat
                            // and lnt. Each missing step ends with the same not-found toast and
                            // leaves the dialog open.
                            if (object == null || object.get("data") == null){
                                ToastUtil.showToast("没有找到");
                                return;
                            }
                            JSONArray jsonArray = JSON.parseArray(object.get("data").toString());
                            if (jsonArray == null || jsonArray.size() <= 0){
                                ToastUtil.showToast("没有找到");
                                return;
                            }
                            // Only the first match is used, even when data holds several.
                            JSONObject jsonObject = JSON.parseObject(jsonArray.get(0).toString());
                            if (jsonObject == null || jsonObject.get("lat") == null || jsonObject.get("lnt") == null){
                                ToastUtil.showToast("没有找到");
                                return;
                            }
                            if (mapView != null){
                                mapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(MapboxMap mapboxMap) {
                                        // Zoom never drops below 12 but is kept when it is already
                                        // closer: at current zoom 8 the camera goes to 12, and at
                                        // 15 it stays at 15. The move animates over 1500 ms, and
                                        // the dialog is dismissed right after the animation
                                        // starts.
                                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                                new CameraPosition.Builder().target(CoordinateConverter.WGS2GCjPoint(
                                                        new LatLng(Double.parseDouble(jsonObject.get("lat").toString()),Double.parseDouble(jsonObject.get("lnt").toString())))).zoom(
                                                        12 > mapboxMap.getCameraPosition().zoom ? 12 : mapboxMap.getCameraPosition().zoom).build()),1500);
                                        SearchDialog.this.dismiss();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    // Both fields must be filled before parsing. Blank input gets its own message,
                    // separate from the message for malformed input.
                    if (StringUtil.isNull(et_lat.getText().toString()) || StringUtil.isNull(et_lon.getText().toString())){
                        ToastUtil.showToast("请输入完整信息");
                        return;
                    }
                    double lat, lon;
                    // Text such as 12.5 parses. Anything Double.parseDouble rejects ends with a
                    // toast and no camera move.
                    try {
                        lat = Double.parseDouble(et_lat.getText().toString());
                        lon = Double.parseDouble(et_lon.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("输入信息有误");
                        return;
                    }
                    // Latitude must stay within plus or minus 90 and longitude within plus or
                    // minus 180, bounds included: 90 passes, while 90.1 or -181 is rejected.
                    if (Math.abs(lat) > 90 || Math.abs(lon) > 180){
                        ToastUtil.showToast("输入信息有误");
                        return;
                    }
                    if (mapView != null){
                        mapView.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(MapboxMap mapboxMap) {
                                // Typed coordinates are WGS-84 like the search results and get the
                                // same WGS2GCjPoint conversion. The camera jumps instead of animating.
                                mapboxMap.setCameraPosition(new CameraPosition.Builder().target(CoordinateConverter.WGS2GCjPoint(new LatLng(lat,lon))).build());
                                dismiss();
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_search;
    }

}
