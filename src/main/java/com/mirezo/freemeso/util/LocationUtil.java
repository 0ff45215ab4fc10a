/*
 * Wraps the AMap location client in a process-wide singleton that requests continuous
 * high-accuracy fixes, keeps the latest successful fix, and tracks a three-value status (not
 * started, locating, have fix). Each callback goes to locationListener. It stores the fix, passes
 * it to the one listener set through setmAMapLocationListener, and, when ConstantValues says a
 * trace is being recorded for a project, filters the point and appends it as a TraceModel row
 * while adding to ConstantValues.currentMiles. startLocation creates the client lazily, so
 * OpenOnBack does nothing before it; destroyLocation releases the client. Static helpers format
 * times and build the notification used for background location.
 */
package com.mirezo.freemeso.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.amap.api.maps.AMapUtils;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.logistics.R;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationUtil {

    /**
     * Status values: NA until the first callback, ING whenever a callback arrives (failed fixes
     * included), END after a successful fix; callers branch on these before reading
     * mCurrentLocation.
     */
    public final static int LOCATION_STATUS_NA = 0;
    public final static int LOCATION_STATUS_ING = 1;
    public final static int LOCATION_STATUS_END = 2;

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * Written only by locationListener; destroyLocation leaves it as it is.
     */
    private int locationStatus = LOCATION_STATUS_NA;

    private static LocationUtil locationUtil;

    /**
     * Client and options are static and shared by all callers; null means not yet created or
     * already destroyed.
     */
    private static AMapLocationClient locationClient = null;
    private static AMapLocationClientOption locationOption = null;

    /**
     * One formatter reused across formatUTC calls; its pattern is swapped in place on each call.
     */
    private static SimpleDateFormat sdf;

    /**
     * Last fix with error code 0; failed fixes never overwrite it.
     */
    private AMapLocation mCurrentLocation;

    /**
     * Single downstream listener: setting a new one replaces the old one, and it is called only
     * for successful fixes.
     */
    private AMapLocationListener mAMapLocationListener;

    /**
     * Double-checked lazy creation, so every caller shares one instance and therefore the same
     * status and last fix.
     */
    public static LocationUtil getInstance() {
        if (locationUtil == null) {
            synchronized (LocationUtil.class) {
                if (locationUtil == null) {
                    locationUtil = new LocationUtil();
                }
            }
        }
        return locationUtil;
    }

    public int getLocationStatus() {
        return this.locationStatus;
    }

    public AMapLocation getmCurrentLocation() {
        return mCurrentLocation;
    }

    public void setmAMapLocationListener(AMapLocationListener aMapLocationListener) {
        this.mAMapLocationListener = aMapLocationListener;
    }

    /**
     * Returns false only when fine location permission is missing. Otherwise the status decides:
     * not started begins locating, locating only shows a toast, and with a fix the camera animates
     * to it over 1500 ms once the map is ready. A first call therefore never moves the map; a call
     * after a fix does.
     */
    @SuppressLint("MissingPermission")
    public boolean moveToCurrentLocation(Context context, MapView mapView) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("您未允许定位权限,无法更新到您的位置");
            return false;
        }

        if (LocationUtil.getInstance().getLocationStatus() == LOCATION_STATUS_NA) {
            LocationUtil.getInstance().startLocation();
            ToastUtil.showToast("开始定位");
        } else if (LocationUtil.getInstance().getLocationStatus() == LOCATION_STATUS_ING) {
            ToastUtil.showToast("定位中");
        } else {

            AMapLocation location = LocationUtil.getInstance().getmCurrentLocation();

            if (location != null) {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(MapboxMap mapboxMap) {
                        // Keeps the current zoom unless it is below 12, in which case it jumps to
                        // 13: current zoom 10 gives 13, current zoom 15 stays 15.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new com.mapbox.mapboxsdk.geometry.LatLng(location.getLatitude(), location.getLongitude()))
                                .zoom(12 > mapboxMap.getCameraPosition().zoom ?
                                        13 : mapboxMap.getCameraPosition().zoom)
                                .build();

                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1500);
                    }
                });


            }
        }
        return true;
    }

    /**
     * Creates the client on first use; the isStarted check keeps repeated calls from restarting a
     * client that is already locating.
     */
    public void startLocation() {

        if (locationClient == null) {
            initLocation();
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }


    /**
     * The next startLocation then builds a fresh client and options; locationStatus and
     * mCurrentLocation keep their last values.
     */
    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Uses the application context rather than a caller's context. The listener attached is the
     * locationListener field, which already exists because field initializers run when the
     * instance is constructed.
     */
    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(ApplicationEx.instance.getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }


    /**
     * Called by the client at each interval (2 s under the default options). The failed-fix branch
     * only builds a text report and leaves mCurrentLocation and trace data untouched.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // Any callback, even a failed one, marks locating as in progress; only the success
            // branch below moves it to END.
            locationStatus = LOCATION_STATUS_ING;
            if (null != loc) {

                StringBuffer sb = new StringBuffer();

                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {

                    locationStatus = LOCATION_STATUS_END;
                    mCurrentLocation = loc;

                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("地    址    : " + loc.getDescription() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");

                    // The downstream listener gets the fix before trace recording, so it still
                    // sees points that the filters below drop.
                    if (mAMapLocationListener != null) {
                        mAMapLocationListener.onLocationChanged(loc);
                    }

                    //记录轨迹
                    if (ConstantValues.NEED_RECORD_TRACE && StringUtil.notNull(ConstantValues.CURRENT_PROJECT_ID)) {

                        //上一个点
                        if (null != ConstantValues.lastLoc) {

                            //过滤噪点，返回过滤结果
                            LatLng v = NoiseFilterUtil.filterNoise(CoordinateConverter
                                    .GCj2WGSPoint(new LatLng(ConstantValues
                                            .lastLoc.getLatitude(), ConstantValues.lastLoc.getLongitude())), mCurrentLocation, 2500);
                            //过滤结果为空则不记录该点
                            if (null == v) {
                                // A null filter result skips the point. Returning ends the whole
                                // callback, so lastLoc and the mileage stay unchanged and no
                                // quality report is appended.
                                return;
                            }

                            //计算两点之间的距离
                            double moveDist = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()),
                                    new com.amap.api.maps.model.LatLng(ConstantValues.lastLoc.getLatitude(), ConstantValues.lastLoc.getLongitude()));
                            // Drops a point only when it is both nearly stationary and imprecise:
                            // 0.5 m of movement at 150 m accuracy is dropped, 0.5 m at 20 m
                            // accuracy is kept, and 3 m at any accuracy is kept.
                            if (moveDist < 1 && mCurrentLocation.getAccuracy() > 100) {
                                return;
                            }
                            // The calculateLineDistance result (meters between the raw
                            // coordinates) is added before lastLoc moves forward, so each segment
                            // is counted once.
                            ConstantValues.currentMiles += moveDist;
                            ConstantValues.lastLoc = mCurrentLocation;


                            //保存路线信息
                            LatLng loca = CoordinateConverter.GCj2WGSPoint(new LatLng(loc.getLatitude(), loc.getLongitude()));

                            TraceModel traceModel = new TraceModel();
                            traceModel.setAlt(loc.getAltitude());
                            traceModel.setLat(loca.getLatitude());
                            traceModel.setLon(loca.getLongitude());
                            // Rows are grouped under ConstantValues.CURRENT_TRACE_ID, not under
                            // the project id checked above.
                            traceModel.setPhase_id(ConstantValues.CURRENT_TRACE_ID);
                            TraceModel.insert(traceModel);


                        } else {
                            // The first point of a trace is stored without filtering and becomes
                            // the reference for the next callback's distance.
                            ConstantValues.lastLoc = mCurrentLocation;
                            //保存路线信息
                            LatLng loca = CoordinateConverter.GCj2WGSPoint(new LatLng(ConstantValues.lastLoc.getLatitude(), ConstantValues.lastLoc.getLongitude()));

                            TraceModel traceModel = new TraceModel();
                            traceModel.setAlt(loc.getAltitude());
                            traceModel.setLat(loca.getLatitude());
                            traceModel.setLon(loca.getLongitude());
                            traceModel.setPhase_id(ConstantValues.CURRENT_TRACE_ID);
                            TraceModel.insert(traceModel);
                        }

                    }


                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                // Appended for both success and failure; it reads the WiFi switch, GPS status and
                // GPS satellite count from the location's quality report.
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");
                //定位之后的回调时间
                sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

            } else {
                Log.e("location", "定位失败，loc is null");
            }
        }
    };


    /**
     * Does nothing until startLocation has created the client. Enabling attaches the notification
     * from buildNotification so that fixes continue in the background; disabling turns background
     * location off again.
     */
    public void OpenOnBack(boolean openOnBack) {
        if (locationClient != null) {

            if (openOnBack) {
                locationClient.enableBackgroundLocation(2001, buildNotification());
            } else {
                locationClient.disableBackgroundLocation(true);
            }

        }
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy fixes every 2000 ms with GPS preferred, addresses included and
        // a 30 s network timeout. The protocol setting is static, so it applies to every client.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(true);//可选，设置gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        mOption.setInterval(2000);//可选，设置定位间隔为2秒
        mOption.setNeedAddress(true);//可选，设置返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }


    /**
     * 默认使用毫秒级时间戳
     *
     * @param utc     long时间戳
     * @param pattern 格式
     */
    public static String formatUTC(long utc, String pattern) {
        // A null or empty pattern falls back to the same default pattern that the callers pass.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // The first call builds the formatter with this pattern and the China locale. Later calls
        // reuse it and only apply the new pattern, so the shared formatter always holds the last
        // requested pattern.
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(pattern);
        }
        // Returns the literal "NULL" when the formatter could not be created, for example because
        // the first pattern was invalid.
        return sdf == null ? "NULL" : sdf.format(utc);
    }

    //获取GPS状态的字符串
    private String getGPSStatusString(int statusCode) {
        // Status codes not listed fall through to the default case and yield an empty string.
        String str = "";
        switch (statusCode) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }


    /**
     * Created lazily, and only on Android O and later.
     */
    private NotificationManager notificationManager = null;
    //标识是否创建了通知渠道
    boolean isCreateChannel = false;

    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification.Builder builder;
        Notification notification = null;
        // From Android O a notification needs a channel. Here the channel id is the package name
        // and the channel name is BackgroundLocation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Build.VERSION_CODES.O
            if (null == notificationManager) {
                notificationManager = (NotificationManager) ApplicationEx.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = ApplicationEx.instance.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//开启指示灯
                notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                notificationChannel.setShowBadge(true); //显示角标
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(ApplicationEx.instance.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(ApplicationEx.instance.getApplicationContext());
        }

        // Tapping the notification starts MainActivity with the launcher action and category.
        // NEW_TASK is set because the intent is started from the application context, and
        // FLAG_UPDATE_CURRENT updates any existing PendingIntent with request code 0.
        Intent nfIntent = new Intent(ApplicationEx.instance.getApplicationContext(), MainActivity.class);

        nfIntent.setAction(Intent.ACTION_MAIN);
        nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent =PendingIntent.getActivity(ApplicationEx.instance.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                .setContentTitle("路勘")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        // build() exists from Jelly Bean on; older versions fall back to getNotification().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            return builder.getNotification();
        }
        return notification;
    }
}
