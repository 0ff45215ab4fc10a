/*
 * Converts a longitude and latitude, typed by the user or read from the current location, into
 * projected X/Y values and shows them in a dialog. setMode picks one of three input formats: it
 * clears the fields, shows one to three fields per axis and installs the digit and range filters
 * defined at the end of the file. setTransformMode and setDaiMode record the target system and the
 * zone width. The tv_sure branch of onClick reads those choices to pick the Proj4Transform call
 * and the central meridian. All selection state lives in the mode, transform_mode and dai fields,
 * which onClick switches on when the confirm button is pressed.
 */
package com.mirezo.freemeso.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.Point;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.LocationUtil;
import com.mirezo.freemeso.util.Proj4Transform;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.util.Utilities;
import com.mirezo.freemeso.view.dialog.TransFormDialog;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Registers itself as the click listener of the selector, back, location and confirm views;
 * selections only update fields and highlights, and conversion happens only when tv_sure is
 * clicked.
 */
public class ProjTransformActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three independent selector groups each reuse the values 0 to 2, so a value only has meaning
     * when compared with its own field: mode for the input format, transform_mode for the target
     * system and dai for the zone width.
     */
    private static final int DDD_MODE = 0;
    private static final int DMM_MODE = 1;
    private static final int DMS_MODE = 2;
    private static final int BJ_54_MODE = 0;
    private static final int XA_80_MODE = 1;
    private static final int GPS_2000_MODE = 2;
    /**
     * DAI makes setDaiMode hide the zone label and toggle row; DAI_3 and DAI_6 choose the divisor
     * (3 or 6) used in onClick to derive the zone number and central meridian.
     */
    private static final int DAI = 0;
    private static final int DAI_3 = 1;
    private static final int DAI_6 = 2;

    private ImageView iv_back;
    private TextView tv_delete;
    private TextView tv_my_location;
    private TextView tv_ddd;
    private TextView tv_dmm;
    private TextView tv_dms;
    private EditText et_lon_d;
    private TextView tv_lon_d;
    private EditText et_lon_m;
    private TextView tv_lon_m;
    private EditText et_lon_s;
    private TextView tv_lon_s;
    private EditText et_lat_d;
    private TextView tv_lat_d;
    private EditText et_lat_m;
    private TextView tv_lat_m;
    private TextView et_lat_s;
    private TextView tv_lat_s;
    private TextView tv_bj_54;
    private TextView tv_xa_80;
    private TextView tv_2000;
    private TextView tv_sure;
    private LinearLayout ll_dai;
    private TextView tv_dai;
    private TextView tv_dai_3;
    private TextView tv_dai_6;
    private LinearLayout ll_mode;
    private LinearLayout ll_trans_mode;

    /**
     * These initial values match the setMode and setTransformMode calls in initView, so fields and
     * highlights agree from the start.
     */
    private int mode = DDD_MODE;
    private int transform_mode = BJ_54_MODE;
    private int dai = DAI_3;//3度带
    /**
     * Decimal-degree values read and written only by getUserInputTransform and
     * setUserInputTransform.
     */
    private double userInputLon = 0.0;
    private double userInputLat = 0.0;

    /**
     * Optional whole-number offsets added to the projected X and Y; an empty field counts as 0.
     */
    private EditText rt_dx;
    private EditText rt_dy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because each findViewById there looks up a view
        // inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projtransform);
        initView();
    }

    /**
     * Looks up the views, wires the click listeners and applies the default format and target
     * system.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_delete = findViewById(R.id.tv_delete);
        tv_my_location = findViewById(R.id.tv_my_location);
        tv_ddd = findViewById(R.id.tv_ddd);
        tv_dmm = findViewById(R.id.tv_dmm);
        tv_dms = findViewById(R.id.tv_dms);
        et_lon_d = findViewById(R.id.et_lon_d);
        tv_lon_d = findViewById(R.id.tv_lon_d);
        et_lon_m = findViewById(R.id.et_lon_m);
        tv_lon_m = findViewById(R.id.tv_lon_m);
        et_lon_s = findViewById(R.id.et_lon_s);
        tv_lon_s = findViewById(R.id.tv_lon_s);
        et_lat_d = findViewById(R.id.et_lat_d);
        tv_lat_d = findViewById(R.id.tv_lat_d);
        et_lat_m = findViewById(R.id.et_lat_m);
        tv_lat_m = findViewById(R.id.tv_lat_m);
        et_lat_s = findViewById(R.id.et_lat_s);
        tv_lat_s = findViewById(R.id.tv_lat_s);
        tv_bj_54 = findViewById(R.id.tv_bj_54);
        tv_xa_80 = findViewById(R.id.tv_xa_80);
        tv_2000 = findViewById(R.id.tv_2000);
        tv_sure = findViewById(R.id.tv_sure);
        ll_dai = findViewById(R.id.ll_dai);
        tv_dai = findViewById(R.id.tv_dai);
        tv_dai_3 = findViewById(R.id.tv_dai_3);
        tv_dai_6 = findViewById(R.id.tv_dai_6);

        tv_dai_3.setOnClickListener(this);
        tv_dai_6.setOnClickListener(this);
        tv_ddd.setOnClickListener(this);
        tv_dmm.setOnClickListener(this);
        tv_dms.setOnClickListener(this);
        tv_bj_54.setOnClickListener(this);
        tv_xa_80.setOnClickListener(this);
        tv_2000.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        tv_my_location.setOnClickListener(this);
        // ll_mode and ll_trans_mode must be assigned before setMode and setTransformMode run,
        // since both set those layouts' backgrounds; moving these lookups below the two calls
        // would throw a NullPointerException.
        ll_mode = findViewById(R.id.ll_mode);
        ll_trans_mode = findViewById(R.id.ll_trans_mode);
        setMode(DDD_MODE);
        setTransformMode(BJ_54_MODE);

        // rt_dx and rt_dy are registered for clicks, but onClick has no case for their ids, so
        // clicking them does nothing there.
        rt_dx = findViewById(R.id.rt_dx);
        rt_dx.setOnClickListener(this);

        rt_dy = findViewById(R.id.rt_dy);
        rt_dy.setOnClickListener(this);

    }

    /**
     * Stores the zone width and restyles its two toggles: the chosen one gets white text on its
     * end drawable, the other gets the accent text colour on a fully transparent background (alpha
     * 00).
     */
    private void setDaiMode(int mode) {
        this.dai = mode;
        switch (mode) {
            case DAI:
                tv_dai.setVisibility(View.GONE);
                ll_dai.setVisibility(View.GONE);
                break;
            case DAI_3:
                tv_dai.setVisibility(View.VISIBLE);
                ll_dai.setVisibility(View.VISIBLE);
                tv_dai_3.setTextColor(Color.parseColor("#ffffff"));
                tv_dai_3.setBackgroundResource(R.drawable.bg_blue_left_6r);

                tv_dai_6.setTextColor(Color.parseColor("#0F73EE"));
                tv_dai_6.setBackgroundColor(Color.parseColor("#00ffffff"));

                break;
            case DAI_6:
                tv_dai.setVisibility(View.VISIBLE);
                ll_dai.setVisibility(View.VISIBLE);

                tv_dai_3.setTextColor(Color.parseColor("#0F73EE"));
                tv_dai_3.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_dai_6.setTextColor(Color.parseColor("#ffffff"));
                tv_dai_6.setBackgroundResource(R.drawable.bg_blue_right_6r);
                break;
        }

        ll_trans_mode.setBackgroundResource(R.drawable.bg_blue_stroke_6r);
    }

    /**
     * Switches the input format: shows only the degree field (DDD), degree plus minute (DMM), or
     * degree, minute and second (DMS), sets a filter on each visible field and allows a decimal
     * point only in the last one.
     */
    private void setMode(int mode) {
        this.mode = mode;
        // Clearing comes before the new filters so no text from one format survives into another;
        // for example, 116.4 left in et_lon_d would make Integer.parseInt fail once DMM reads that
        // field as whole degrees.
        et_lat_d.setText("");
        et_lat_m.setText("");
        et_lat_s.setText("");
        et_lon_d.setText("");
        et_lon_m.setText("");
        et_lon_s.setText("");
        switch (mode) {
            case DDD_MODE:
                tv_ddd.setTextColor(Color.parseColor("#ffffff"));
                tv_ddd.setBackgroundResource(R.drawable.bg_blue_left_6r);

                tv_dmm.setTextColor(Color.parseColor("#0F73EE"));
                tv_dmm.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_dms.setTextColor(Color.parseColor("#0F73EE"));
                tv_dms.setBackgroundColor(Color.parseColor("#00ffffff"));

                et_lon_d.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);
                // Decimal degrees are capped just below 180 and 90, and InputFilterFloatMinMax
                // also limits how many digits may follow the point.
                et_lon_d.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "179.999999999")});
                // The hidden minute and second fields keep whatever filters an earlier mode gave
                // them; they were just cleared, and tv_sure does not read them in this mode.
                et_lon_m.setVisibility(View.GONE);
                tv_lon_m.setVisibility(View.GONE);

                et_lon_s.setVisibility(View.GONE);
                tv_lon_s.setVisibility(View.GONE);

                et_lat_d.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);
                et_lat_d.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "89.999999999")});
                et_lat_m.setVisibility(View.GONE);
                tv_lat_m.setVisibility(View.GONE);

                et_lat_s.setVisibility(View.GONE);
                tv_lat_s.setVisibility(View.GONE);
                break;
            case DMM_MODE:
                tv_ddd.setTextColor(Color.parseColor("#0F73EE"));
                tv_ddd.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_dmm.setTextColor(Color.parseColor("#ffffff"));
                // The middle toggle uses a plain fill colour, while the two end toggles use the
                // left and right drawables.
                tv_dmm.setBackgroundColor(Color.parseColor("#0F73EE"));

                tv_dms.setTextColor(Color.parseColor("#0F73EE"));
                tv_dms.setBackgroundColor(Color.parseColor("#00ffffff"));

                // Whole degrees now accept 180 and 90 inclusive; only the minutes may carry a
                // fraction, up to 59.999999999.
                et_lon_d.setFilters(new InputFilter[]{new InputFilterMinMax("0", "180")});
                et_lat_d.setFilters(new InputFilter[]{new InputFilterMinMax("0", "90")});

                et_lon_m.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "59.999999999")});
                et_lat_m.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "59.999999999")});

                et_lon_m.setVisibility(View.VISIBLE);
                tv_lon_m.setVisibility(View.VISIBLE);

                et_lon_s.setVisibility(View.GONE);
                tv_lon_s.setVisibility(View.GONE);

                et_lon_d.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lon_m.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);

                et_lat_m.setVisibility(View.VISIBLE);
                tv_lat_m.setVisibility(View.VISIBLE);

                et_lat_s.setVisibility(View.GONE);
                tv_lat_s.setVisibility(View.GONE);

                et_lat_d.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lat_m.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);
                break;
            case DMS_MODE:
                tv_ddd.setTextColor(Color.parseColor("#0F73EE"));
                tv_ddd.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_dmm.setTextColor(Color.parseColor("#0F73EE"));
                tv_dmm.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_dms.setTextColor(Color.parseColor("#ffffff"));
                tv_dms.setBackgroundResource(R.drawable.bg_blue_right_6r);

                et_lon_d.setFilters(new InputFilter[]{new InputFilterMinMax("0", "180")});
                et_lat_d.setFilters(new InputFilter[]{new InputFilterMinMax("0", "90")});

                // In DMS mode minutes are whole numbers from 0 to 60 inclusive, and only the
                // seconds may hold a fraction.
                et_lon_m.setFilters(new InputFilter[]{new InputFilterMinMax("0", "60")});
                et_lat_m.setFilters(new InputFilter[]{new InputFilterMinMax("0", "60")});

                et_lon_s.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "59.999999999")});
                et_lat_s.setFilters(new InputFilter[]{new InputFilterFloatMinMax("0", "59.999999999")});

                et_lon_m.setVisibility(View.VISIBLE);
                tv_lon_m.setVisibility(View.VISIBLE);

                et_lon_s.setVisibility(View.VISIBLE);
                tv_lon_s.setVisibility(View.VISIBLE);

                et_lon_d.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lon_m.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lon_s.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);

                et_lat_m.setVisibility(View.VISIBLE);
                tv_lat_m.setVisibility(View.VISIBLE);

                et_lat_s.setVisibility(View.VISIBLE);
                tv_lat_s.setVisibility(View.VISIBLE);

                et_lat_d.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lat_m.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_lat_s.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);
                break;
        }

        ll_mode.setBackgroundResource(R.drawable.bg_blue_stroke_6r);

        ll_mode.requestLayout();
    }

    /**
     * Records the target system, then resets the zone width to DAI_3, so every switch of target
     * starts from the 3-wide zone choice; the highlight follows the same pattern as setMode.
     */
    private void setTransformMode(int mode) {
        this.transform_mode = mode;
        setDaiMode(DAI_3);
        switch (mode) {
            case BJ_54_MODE:
                tv_bj_54.setTextColor(Color.parseColor("#ffffff"));
                tv_bj_54.setBackgroundResource(R.drawable.bg_blue_left_6r);

                tv_xa_80.setTextColor(Color.parseColor("#0F73EE"));
                tv_xa_80.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_2000.setTextColor(Color.parseColor("#0F73EE"));
                tv_2000.setBackgroundColor(Color.parseColor("#00ffffff"));
                break;
            case XA_80_MODE:
                tv_bj_54.setTextColor(Color.parseColor("#0F73EE"));
                tv_bj_54.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_xa_80.setTextColor(Color.parseColor("#ffffff"));
                tv_xa_80.setBackgroundColor(Color.parseColor("#0F73EE"));

                tv_2000.setTextColor(Color.parseColor("#0F73EE"));
                tv_2000.setBackgroundColor(Color.parseColor("#00ffffff"));
                break;
            case GPS_2000_MODE:
                tv_bj_54.setTextColor(Color.parseColor("#0F73EE"));
                tv_bj_54.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_xa_80.setTextColor(Color.parseColor("#0F73EE"));
                tv_xa_80.setBackgroundColor(Color.parseColor("#00ffffff"));

                tv_2000.setTextColor(Color.parseColor("#ffffff"));
                tv_2000.setBackgroundResource(R.drawable.bg_blue_right_6r);
                break;
        }
        ll_trans_mode.setBackgroundResource(R.drawable.bg_blue_stroke_6r);
    }

    /**
     * Writes the stored decimal degrees back into the fields of the current format; a value whose
     * magnitude is 0.0001 or less counts as unset and leaves its field untouched.
     */
    private void setUserInputTransform() {
        if (mode == DDD_MODE) {
            if (Math.abs(userInputLat) > 0.0001) {
                et_lat_d.setText("" + userInputLat);
            }

            if (Math.abs(userInputLon) > 0.0001) {
                et_lon_d.setText("" + userInputLon);
            }
        } else if (mode == DMM_MODE) {

            if (Math.abs(userInputLat) > 0.0001) {
                et_lat_m.setText("" + (int) userInputLat);
                et_lat_s.setText("" + ((userInputLat - (int) userInputLat) * 60.0));
            }

            if (Math.abs(userInputLon) > 0.0001) {
                et_lon_m.setText("" + (int) userInputLon);
                et_lon_s.setText("" + ((userInputLon - (int) userInputLon) * 60.0));
            }
        } else if (mode == DMS_MODE) {
            if (Math.abs(userInputLat) > 0.0001) {
                et_lat_d.setText("" + (int) userInputLat);
                et_lat_m.setText("" + (int) ((userInputLat - (int) userInputLat) * 60.0));
                et_lat_s.setText("" + (int) ((userInputLat - (int) userInputLat - (int) ((userInputLat - (int) userInputLat) * 60.0) / 60) * 3600.0));
            }

            if (Math.abs(userInputLon) > 0.0001) {
                et_lon_d.setText("" + (int) userInputLon);
                et_lon_m.setText("" + (int) ((userInputLon - (int) userInputLon) * 60.0));
                et_lon_s.setText("" + (userInputLon - (int) userInputLon - (int) ((userInputLon - (int) userInputLon) * 60.0) / 60));
            }
        }
    }

    /**
     * Reads the current format's fields into userInputLon and userInputLat; when the checked
     * fields are empty the stored value stays as it was, and a non-numeric field throws
     * NumberFormatException, which nothing here catches.
     */
    private void getUserInputTransform() {
        if (mode == DDD_MODE) {
            if (StringUtil.notNull(et_lon_d.getText().toString())) {
                userInputLon = Double.parseDouble(et_lon_d.getText().toString());
            }

            if (StringUtil.notNull(et_lat_d.getText().toString())) {
                userInputLat = Double.parseDouble(et_lat_d.getText().toString());
            }
        } else if (mode == DMM_MODE) {
            if (StringUtil.notNull(et_lon_d.getText().toString())
                    && StringUtil.notNull(et_lon_d.getText().toString())) {
                userInputLon = Integer.parseInt(et_lon_d.getText().toString()) + (Double.parseDouble(et_lon_m.getText().toString()) / 60.0);
            }

            if (StringUtil.notNull(et_lat_m.getText().toString())
                    && StringUtil.notNull(et_lat_m.getText().toString())) {
                userInputLat = Integer.parseInt(et_lat_d.getText().toString()) + (Double.parseDouble(et_lat_m.getText().toString()) / 60.0);
            }
        } else if (mode == DMS_MODE) {
            if (StringUtil.notNull(et_lon_d.getText().toString())
                    && StringUtil.notNull(et_lon_d.getText().toString())
                    && StringUtil.notNull(et_lon_m.getText().toString())) {
                userInputLon = (Integer.parseInt(et_lon_d.getText().toString()) + (Integer.parseInt(et_lon_m.getText().toString()) / 60)
                        + (Double.parseDouble(et_lon_s.getText().toString()) / 3600.0));
            }

            if (StringUtil.notNull(et_lat_m.getText().toString())
                    && StringUtil.notNull(et_lat_s.getText().toString())
                    && StringUtil.notNull(et_lat_s.getText().toString())) {
                userInputLat = (Integer.parseInt(et_lat_d.getText().toString()) + (Integer.parseInt(et_lat_m.getText().toString()) / 60)
                        + (Double.parseDouble(et_lat_s.getText().toString()) / 3600.0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: selector clicks only change state and styling, the location
        // button fills the fields, and tv_sure validates, converts to decimal degrees and runs the
        // chosen transform.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ddd:
                setMode(DDD_MODE);
                break;
            case R.id.tv_dmm:
                setMode(DMM_MODE);
                break;
            case R.id.tv_dms:
                setMode(DMS_MODE);
                break;
            case R.id.tv_bj_54:
                setTransformMode(BJ_54_MODE);
                break;
            case R.id.tv_xa_80:
                setTransformMode(XA_80_MODE);
                break;
            case R.id.tv_2000:
                setTransformMode(GPS_2000_MODE);
                break;
            case R.id.tv_dai_3:
                setDaiMode(DAI_3);
                break;
            case R.id.tv_dai_6:
                setDaiMode(DAI_6);
                break;
            case R.id.tv_my_location:
                // When no location has been obtained yet, a toast is shown and the fields keep
                // their text.
                if (LocationUtil.getInstance().getmCurrentLocation() != null) {
                    AMapLocation mAMapLocation = LocationUtil.getInstance().getmCurrentLocation();
                    double latitude = mAMapLocation.getLatitude();
                    double longitude = mAMapLocation.getLongitude();
                    LatLng mLatLng = new LatLng(latitude, longitude);

                    // The location is converted with GCj2WGSPoint before any field is filled, so
                    // the fields hold the converted coordinate rather than the raw one.
                    mLatLng = CoordinateConverter.GCj2WGSPoint(mLatLng);

                    if (mode == DDD_MODE){
                        et_lat_d.setText("" + mLatLng.getLatitude());
                        et_lon_d.setText("" + mLatLng.getLongitude());
                    }else if (mode == DMM_MODE){
                        et_lat_d.setText("" + (int) mLatLng.getLatitude());
                        et_lon_d.setText("" + (int) mLatLng.getLongitude());

                        // Minutes come from the whole coordinate times 60, modulo 60: latitude
                        // 39.9 gives 2394 % 60, about 54, beside 39 in the degree field.
                        et_lat_m.setText("" + ((mLatLng.getLatitude() * 60.00) % 60));
                        et_lon_m.setText("" + ((mLatLng.getLongitude() * 60.00) % 60));
                    }else if (mode == DMS_MODE){
                        et_lat_d.setText("" + (int) mLatLng.getLatitude());
                        et_lon_d.setText("" + (int) mLatLng.getLongitude());

                        // Worked example for latitude 39.9075: degrees 39; minutes 0.9075 * 60 =
                        // 54.45, truncated to 54; seconds 39.9075 * 3600 = 143667, modulo 60 about
                        // 27. That gives 39 degrees 54 minutes 27 seconds.
                        et_lat_m.setText("" + (int)((mLatLng.getLatitude() - (int)mLatLng.getLatitude()) * 60.00));
                        et_lon_m.setText("" + (int)((mLatLng.getLongitude() - (int)mLatLng.getLongitude()) * 60.00));

                        et_lat_s.setText("" + ((mLatLng.getLatitude() * 3600.0) % 60));
                        et_lon_s.setText("" + ((mLatLng.getLongitude() * 3600.0) % 60));
                    }
                } else {
                    ToastUtil.showToast("获取定位失败");
                }
                break;
            case R.id.tv_sure:
                // x0 and y0 get no value here; each path through the try either assigns both or
                // returns, so they are set before any dialog uses them.
                double destLon = 0.0;
                double destLat = 0.0;
                int x0,y0;
                // A field holding only a sign or a point is no number: nothing is converted.
                try {
                    // Each format requires all of its visible fields to be filled; any empty one
                    // shows a toast and returns before anything is parsed.
                    if (mode == DDD_MODE) {
                        if (StringUtil.isNull(et_lat_d.getText().toString())
                                || StringUtil.isNull(et_lon_d.getText().toString())){

                            ToastUtil.showToast("请输入完整");
                            return;
                        }
                        destLon = Double.parseDouble(et_lon_d.getText().toString());
                        destLat = Double.parseDouble(et_lat_d.getText().toString());
                    } else if (mode == DMM_MODE) {
                        if (StringUtil.isNull(et_lat_d.getText().toString())
                                || StringUtil.isNull(et_lon_d.getText().toString())
                                || StringUtil.isNull(et_lat_m.getText().toString())
                                || StringUtil.isNull(et_lon_m.getText().toString())){
                            ToastUtil.showToast("请输入完整");
                            return;
                        }

                        // Example: degrees 116 and minutes 24.6 give 116 + 24.6 / 60.0 = 116.41.
                        destLon =
                                (Integer.parseInt(et_lon_d.getText().toString())
                                        + (Double.parseDouble(et_lon_m.getText().toString()) / 60.0));
                        destLat =
                                (Integer.parseInt(et_lat_d.getText().toString())
                                        + (Double.parseDouble(et_lat_m.getText().toString()) / 60.0));

                    } else if (mode == DMS_MODE) {
                        if (StringUtil.isNull(et_lat_d.getText().toString())
                                || StringUtil.isNull(et_lon_d.getText().toString())
                                || StringUtil.isNull(et_lat_m.getText().toString())
                                || StringUtil.isNull(et_lon_m.getText().toString())
                                || StringUtil.isNull(et_lat_s.getText().toString())
                                || StringUtil.isNull(et_lon_s.getText().toString())){
                            ToastUtil.showToast("请输入完整");
                            return;
                        }

                        // The 60.0 divisor keeps the minute term fractional: 116, 24 and 36 give
                        // 116 + 0.4 + 0.01 = 116.41.
                        destLon =
                                (Integer.parseInt(et_lon_d.getText().toString())
                                        + (Integer.parseInt(et_lon_m.getText().toString()) / 60.0)
                                        + (Double.parseDouble(et_lon_s.getText().toString()) / 3600.0));
                        destLat =
                                (Integer.parseInt(et_lat_d.getText().toString())
                                        + (Integer.parseInt(et_lat_m.getText().toString()) / 60.0)
                                        + (Double.parseDouble(et_lat_s.getText().toString()) / 3600.0));
                    }
                    // Offsets must be whole numbers; a decimal such as 1.5 fails Integer.parseInt
                    // and is reported by the catch below.
                    if (StringUtil.isNull(rt_dx.getText().toString())){
                        x0 = 0;
                    }else {
                        x0 = Integer.parseInt(rt_dx.getText().toString());
                    }

                    if (StringUtil.isNull(rt_dy.getText().toString())){
                        y0 = 0;
                    }else{
                        y0 = Integer.parseInt(rt_dy.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    // Any field that fails to parse shows a toast and ends the click without
                    // opening a dialog.
                    ToastUtil.showToast("输入信息有误");
                    return;
                }

                if (transform_mode == BJ_54_MODE) {
                    // The zone number for width 3 is (lon + 1.5) / 3 truncated, so 116.4 gives 39
                    // and a central meridian of 39 * 3 = 117. For width 6 it is (lon + 6) / 6
                    // truncated, so 116.4 gives 20 and 20 * 6 - 3 = 117; truncation equals floor
                    // for non-negative longitudes.
                    int daiNum = dai == DAI_3
                            ? (int) ((destLon + 1.5) / 3.0)
                            : (int) ((destLon + 6.0) / 6.0);
                    int lon0 = dai == DAI_3
                            ? daiNum * 3 : daiNum * 6 - 3;
                    // The first argument is true only when dai is DAI_3, and lon0 is the central
                    // meridian computed just above.
                    Point point = Proj4Transform.GPS2Bj54Transform(
                            dai == DAI_3 ?
                                    true : false,
                            lon0,
                            destLon,
                            destLat);
                    // A null result ends the click silently, with no dialog and no toast.
                    if (point == null) {
                        return;
                    }
                    // The dialog gets the input as float text with a degree sign, which prints
                    // fewer digits than the double, and each projected value with its integer
                    // offset added; the offsets are also passed as their own lines.
                    new TransFormDialog(ProjTransformActivity.this, ((float) destLon) + "°", ((float) destLat) + "°", "北京 54",
                            "X：" + (daiNum + Utilities.formatDouble(point.x + x0)),
                            "Y：" + (Utilities.formatDouble(point.y + y0)),
                            "ΔX：" + x0,
                            "ΔY：" + y0).show();
                } else if (transform_mode == XA_80_MODE) {
                    int daiNum = dai == DAI_3
                            ? (int) ((destLon + 1.5) / 3.0)
                            : (int) ((destLon + 6.0) / 6.0);

                    // This call receives the zone number daiNum where the other two branches pass
                    // the central meridian lon0.
                    Point point = Proj4Transform.GPS2XA80Transform(
                            dai == DAI_3 ?
                                    true : false,
                            daiNum,
                            destLon,
                            destLat);

                    if (point == null) {
                        return;
                    }

                    new TransFormDialog(ProjTransformActivity.this, ((float) destLon) + "°", ((float) destLat) + "°", "西安 80",
                            "X：" + Utilities.formatDouble(point.x + x0),
                            "Y：" + (Utilities.formatDouble(point.y + y0)),
                            "ΔX：" + x0,
                            "ΔY：" + y0).show();
                } else if (transform_mode == GPS_2000_MODE) {
                    int daiNum = dai == DAI_3
                            ? (int) ((destLon + 1.5) / 3.0)
                            : (int) ((destLon + 6.0) / 6.0);
                    int lon0 = dai == DAI_3
                            ? daiNum * 3 : daiNum * 6 - 3;
                    // 先按中央经线准备 2000 投影，再进行转换
                    Proj4Transform.get2000Instance(lon0);
                    Point point = Proj4Transform.GPS22000Transform(destLon, destLat);

                    if (point == null) {
                        return;
                    }

                    // The string on the left makes both + operators join text, so the zone number
                    // is written directly in front of the formatted X value.
                    new TransFormDialog(ProjTransformActivity.this, ((float) destLon) + "°", ((float) destLat) + "°", "中国 2000",
                            "X：" + daiNum + Utilities.formatDouble(point.x + x0),
                            "Y：" + (Utilities.formatDouble(point.y + y0)),
                            "ΔX：" + x0,
                            "ΔY：" + y0).show();
                }
                break;
        }
    }

    /**
     * The text a field holds once an edit offered to an InputFilter is applied.
     */
    private static String afterEdit(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest 17 with the cursor at 2 and source 9 gives 179; replacing the middle
        // character of 123 (dstart 1, dend 2) with 5 gives 153.
        return dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
    }

    /**
     * Accepts an edit only if the whole resulting text parses as an int within min and max,
     * inclusive and in either order. Returning an empty string swaps the inserted text for
     * nothing, so a rejected insertion is dropped. A deletion, whose source is already empty,
     * always goes through.
     */
    public class InputFilterMinMax implements InputFilter {
        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                //判断输入的字符串是否在要求范围内
                int input = Integer.parseInt(afterEdit(source, start, end, dest, dstart, dend));
                if (isInRange(min, max, input))
                    return null;//如果在规定范围内，则将字符正常输入
            } catch (NumberFormatException nfe) {
            }
            return "";//不合法或超出范围则返回空串，拒绝本次输入
        }

        private boolean isInRange(int a, int b, int c) {
            // Inclusive on both ends and independent of bound order: isInRange(0, 180, 180) and
            // isInRange(180, 0, 5) are both true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Limits a decimal field to DECIMAL_DIGITS digits after the point and checks the min..max
     * range once a fraction exists; text with no point at all gets an integer range check instead.
     */
    public class InputFilterFloatMinMax implements InputFilter {
        private double min;
        private double max;
        private static final int DECIMAL_DIGITS = 8;

        public InputFilterFloatMinMax(double min, double max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterFloatMinMax(String min, String max) {
            this.min = Double.parseDouble(min);
            this.max = Double.parseDouble(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // An empty source is a deletion and is accepted at once, without checking what
            // remains.
            if ("".equals(source.toString())){
                return null;
            }

            String dStr = dest.toString();
            if (dStr.contains(".") || source.toString().contains(".")){
                // Only the existing text is split, so typing the point itself, or the first digit
                // after it (dest 179. splits into just 179), gives one element and reaches the
                // final return null unchecked.
                String[] splitArray = dStr.split("\\.");
                if (splitArray.length > 1) {
                    // diff measures how far the existing fraction would exceed the cap with one
                    // more character: at 7 digits diff is 0 and the edit is range-checked, at 8
                    // digits diff is 1. The cap applies wherever the cursor is, even in the
                    // integer part.
                    int diff = splitArray[1].length() + 1 - DECIMAL_DIGITS;
                    if (diff > 0) {
                        // Trimming diff characters from the end of the source cuts a single typed
                        // character to nothing, while a paste of 123 with diff 1 keeps 12.
                        return source.subSequence(start, Math.max(start, end - diff));
                    }else{
                        try {
                            double input = Double.parseDouble(afterEdit(source, start, end, dest, dstart, dend));
                            if (isInRange(min, max, input)){
                                return null;
                            }else{
                                return "";
                            }
                        } catch (NumberFormatException nfe) {
                        }
                    }
                }
            }else{
                // No point in either string, so the integer part the edit leaves is range-checked.
                // For example, with max 179.999999999, "17" + "9" = 179 passes but "18" + "0" =
                // 180 is rejected.
                try {
                    //判断输入的整数是否在要求范围内
                    int input = Integer.parseInt(afterEdit(source, start, end, dest, dstart, dend));
                    if (isInRange(min, max, input)){
                        return null;
                    }
                } catch (NumberFormatException nfe) {
                }
                return "";//不合法或超出范围则返回空串，拒绝本次输入
            }

            // Reached when the existing text splits into fewer than two parts, or when the
            // decimal-branch parse fails and its empty catch falls through; in both cases the edit
            // is kept.
            return null;
        }

        private boolean isInRange(double a, double b, double c) {
            // The same inclusive, order-independent check as in InputFilterMinMax, on doubles; the
            // int from the integer branch is widened to double before comparison.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
