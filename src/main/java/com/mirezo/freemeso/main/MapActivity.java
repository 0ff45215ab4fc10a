/*
 * Shows one project on a Mapbox map: its points as markers, its trace as an arrowed line, its road
 * sections as coloured lines, and a bar with name, length and times. onCreate reads the
 * "projectid" extra and requests the map. When exactly one project has that id, onMapReady calls
 * addProjectDataToMap and showProjectDetal. addProjectDataToMap reads the database on a worker
 * thread and posts the drawing back to the UI thread, finishing with addRoadData. Tapping a marker
 * opens PointAttActivity; its result codes then remove or redraw map items through
 * dealPointOrLineAttUpdate.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.forward.androids.utils.LogUtil;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.BitmapUtil;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.LocationUtil;
import com.mirezo.freemeso.util.StatusBarUtils;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.MapScaleView;
import com.mirezo.freemeso.view.TKMapView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MapActivity extends BaseActivity implements OnMapReadyCallback,View.OnClickListener {

    /**
     * Null until onMapReady; creatLine and removeDataForMap return early while it is null.
     */
    private MapboxMap mapboxMap;
    private TKMapView mapView;
    private MapScaleView mapScaleview;
    private ImageView iv_map_location;
    private String projectid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_map);
        // Location starts before the map exists; the location button later moves the map through
        // LocationUtil.
        LocationUtil.getInstance().startLocation();
        mapView = findViewById(R.id.mapView);
        mapScaleview = findViewById(R.id.mapScaleview);
        // onMapReady is called back once the map is available, and all map setup happens there.
        mapView.getMapAsync(this);
        mapView.onCreate(savedInstanceState);
        iv_map_location = findViewById(R.id.iv_map_location);
        iv_map_location.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // May be null; onMapReady loads a project only when StringUtil.notNull accepts this id.
        projectid = getIntent().getStringExtra("projectid");
    }

    /**
     * Each lifecycle callback is forwarded to mapView, because the Mapbox MapView needs all of
     * them to manage its resources.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Fills the bottom project bar. Create and end times are multiplied by 1000L before
     * formatting, so they are read as seconds; for example, 90 becomes 90000 ms. The L suffix
     * makes the multiplication long.
     */
    private void showProjectDetal(final ProjectModel projectModel){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        findViewById(R.id.view_map_project_bar).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_map_project_name)).setText(projectModel.getName());
        ((TextView)findViewById(R.id.tv_map_project_length)).setText(projectModel.getMiles()+"");
        ((TextView)findViewById(R.id.tv_start_time)).setText(sdf.format(projectModel.getCreate_time() * 1000L));
        ((TextView)findViewById(R.id.tv_end_time)).setText(sdf.format(projectModel.getEnd_time() * 1000L));
        // The report button shows a toast and logs the project's info field.
        findViewById(R.id.tv_map_project_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("暂无报告");
                LogUtil.d(projectModel.getInfo()+"");
                if (StringUtil.notNull("")){
                    Intent to = new Intent(mContext, WebViewActivity.class);
                    to.putExtra("url", "http://www.baidu.com//");
                    to.putExtra("title", projectModel.getName() + "报告预览");
                    startActivity(to);
                }

            }
        });
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

        mapView.setTKMapboxMap(mapboxMap);



        // Compass, logo, attribution, tilt and rotation are all turned off, so gestures keep the
        // map flat and north-up.
        UiSettings settings = mapboxMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setLogoEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setAttributionEnabled(false);
        // The starting camera at zoom 1 shows most of the world until a loaded trace moves it to
        // zoom 12.
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(new LatLng(40.13863,116.3))
                .zoom(1).build());

        // Every camera change redraws the scale bar for the new zoom.
        mapboxMap.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                mapScaleview.refreshScaleView(mapboxMap);
            }
        });

        mapboxMap.setStyleUrl("asset://style.json");

        // The location component is enabled and activated here. setLocationEngine(null) leaves it
        // without an engine of its own, and COMPASS mode draws the heading with the position.
        mapboxMap.getLocationComponent().setLocationComponentEnabled(true);
        mapboxMap.getLocationComponent().activateLocationComponent(this);

        mapboxMap.getLocationComponent().setLocationEngine(null);
        mapboxMap.getLocationComponent().setRenderMode(RenderMode.COMPASS);
        LocationComponentOptions options = LocationComponentOptions.builder(this)
                .accuracyColor(R.color.color_ff020433)
                .accuracyAlpha(1.0f)
                .build();
        mapboxMap.getLocationComponent().applyStyle(options);

        mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                // Markers are created with the point id as their snippet. A marker without one
                // consumes the tap and does nothing. Returning true on both paths stops Mapbox
                // from opening its default info window.
                if (StringUtil.isNull(marker.getSnippet())){
                    return true;
                }
                Intent to = new Intent(MapActivity.this, PointAttActivity.class);
                to.putExtra("pid",marker.getSnippet());

                // Request code 32 is not checked on return; onActivityResult acts on the result
                // code alone.
                startActivityForResult(to, 32);
                return true;
            }
        });
        mapboxMap.setOnPolylineClickListener(new MapboxMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(@NonNull Polyline polyline) {

            }
        });

        if (StringUtil.notNull(projectid)){
            Vector<ProjectModel> projectModelVector = ProjectModel.quearyByID(projectid);
            // Zero or several matches leave the map without project data and the bar hidden.
            if (projectModelVector != null && projectModelVector.size() == 1){
                addProjectDataToMap(projectModelVector.get(0));
                showProjectDetal(projectModelVector.get(0));
            }
        }
    }

    /**
     * Database reads run on a worker thread. Each point's marker is posted to the UI thread on its
     * own, then one more runnable draws the trace. Runnables posted from a background thread run
     * in order, so the trace line, the camera move and addRoadData all run after every marker
     * exists.
     */
    private void addProjectDataToMap(final ProjectModel projectModel){
        new Thread(new Runnable() {
            @Override
            public void run() {

                Vector<ProjectPointModel> pointModels = ProjectPointModel.quearyAllByProjectID(projectModel.getId());
                for (ProjectPointModel point : pointModels){
                    // Stored coordinates pass through CoordinateConverter.WGS2GCjPoint before
                    // display. This overload takes a LatLng (lat, lon), while the Point overload
                    // used for traces takes longitude first.
                    final LatLng latLng = CoordinateConverter.WGS2GCjPoint(new LatLng(point.getLat(), point.getLon()));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Marker marker = mapboxMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(point.getLabel())
                                    .setSnippet(point.getId())
                                    .setIcon(getPointIcon(point.getType())));

                            BitmapUtil.returnBitMap(marker, null, point.getLabel());

                            // The project's marker list is created with the first marker, and
                            // every later marker is added to that same list.
                            if (projectModel.getMarkers() == null) {
                                projectModel.setMarkers(new ArrayList<Marker>());
                            }
                            projectModel.getMarkers().add(marker);
                        }
                    });
                }


                // Filled on the worker thread and only read afterwards, inside the runnable posted
                // to the UI thread.
                final List<Point> traceList = new ArrayList<>();
                final Vector<TraceModel> traceModels = TraceModel.quearyByProjectId(projectModel.getId());
                for (TraceModel traceModel : traceModels){
                    traceList.add(CoordinateConverter.WGS2GCjPoint(traceModel.getLon(), traceModel.getLat()));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String lineColor = ConstantValues.CURRENT_TRACE_COLOR;
                        // A six-character value without '#' gets one, e.g. "00FF00" becomes
                        // "#00FF00"; "#00FF00" is used as it is. Anything else falls back to "#F9686E".
                        if (!lineColor.contains("#") && lineColor.length()==6){
                            lineColor = "#"+lineColor;
                        }else if (!lineColor.matches("#[0-9A-Fa-f]{6}")) {
                            lineColor = "#F9686E";
                        }
                        // The trace uses the project id as its source id, so drawing the same
                        // project again replaces the line data instead of adding layers.
                        creatLine(traceList, projectModel.getId(), ConstantValues.CURRENT_TRACE_WIDTH
                                , Color.parseColor(lineColor));
                        // With no trace points the camera stays where it is, but an empty line is
                        // still created.
                        if (traceModels.size()>0){
                            // Centres the camera on the last recorded point, converted the same
                            // way as the others.
                            final LatLng latLng = CoordinateConverter.WGS2GCjPoint(new LatLng(traceModels.get(traceModels.size()-1).getLat(), traceModels.get(traceModels.size()-1).getLon()));
                            mapboxMap.setCameraPosition(new CameraPosition.Builder().target(latLng)
                                    .zoom(12).build());
                        }
                        addRoadData(projectModel);
                    }
                });
            }
        }).start();
    }

    /**
     * Called on the UI thread after the trace is drawn. Each road section is drawn from the trace
     * points between its start and end time, with the section id as the source id and a colour
     * chosen by its type. The project's marker list is non-null afterwards.
     */
    private void addRoadData(ProjectModel projectModel){
        List<Marker> markers = projectModel.getMarkers();
        List<ProjectRoadLineModel> roadLineModels = ProjectRoadLineModel.quearyAllByProjectID(projectModel.getId());
        if (markers == null ){
            markers = new ArrayList<>();
        }

        for (ProjectRoadLineModel line : roadLineModels){
            final Vector<TraceModel> traceModels = TraceModel.quearyByStartTimeAndEndTime(projectModel.getId(), line.getStart_time(), line.getEnd_time());
            List<Point> traceList = new ArrayList<>();
            for (TraceModel traceModel : traceModels){
                traceList.add(CoordinateConverter.WGS2GCjPoint(traceModel.getLon(), traceModel.getLat()));
            }


            creatLine(traceList, line.getId(), ConstantValues.CURRENT_TRACE_WIDTH
                    , Color.parseColor(getColorByType(line.getType())), false);
        }

        projectModel.setMarkers(markers);
    }

    /**
     * 获取路段颜色
     * @param type 路段类型
     */
    private String getColorByType(int type){
        // Types 0 to 4 pick a road colour; any other type keeps the general trace colour, so type
        // 7 gives CURRENT_TRACE_COLOR.
        String color = ConstantValues.CURRENT_TRACE_COLOR;
        switch (type){
            case 0:
                color = ConstantValues.CURRENT_COLOR_JCL;
                break;
            case 1:
                color = ConstantValues.CURRENT_COLOR_JZL;
                break;
            case 2:
                color = ConstantValues.CURRENT_COLOR_XXL;
                break;
            case 3:
                color = ConstantValues.CURRENT_COLOR_GZL;
                break;
            case 4:
                color = ConstantValues.CURRENT_COLOR_QTL;
                break;
        }
        return color;
    }


    /**
     * Overload for the project trace line, passing isTrace as true.
     */
    private void creatLine(List<Point> pointList, String id, float lineWidth, int color) {
        creatLine(pointList, id, lineWidth, color, true);
    }

    /**
     * Draws pointList as one LineString. id names the GeoJSON source and the layers
     * "linelayer_bg_"+id and "linelayer_"+id. If the source exists, only its data is replaced and
     * no layers are added, so a repeat call updates the line. Otherwise the arrow image is
     * registered as "traceLine", and two layers are stacked: a wide plain band and a narrow
     * arrow-patterned line on top. For example, lineWidth 4 gives widths 12 and 4.
     */
    private void creatLine(List<Point> pointList, String id, float lineWidth, int color, boolean isTrace) {
        if (mapboxMap == null) {
            return;
        }

        FeatureCollection collection = FeatureCollection.fromFeatures(new Feature[] {
                Feature.fromGeometry(LineString.fromLngLats(pointList))
        });

        if (mapboxMap.getSource(id)!= null && mapboxMap.getLayer("linelayer_bg_"+id) != null){
            ((GeoJsonSource)mapboxMap.getSource(id)).setGeoJson(collection);
            return;
        }else if (mapboxMap.getSource(id)!= null){
            ((GeoJsonSource)mapboxMap.getSource(id)).setGeoJson(collection);
            return;
        }else{
            GeoJsonSource geoJsonSource = new GeoJsonSource(id, collection);
            mapboxMap.addSource(geoJsonSource);


            Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trace_arrow);
            // The image is registered under the same name for each new line, and the pattern layer
            // looks it up by that name.
            mapboxMap.addImage("traceLine", small(arrowBitmap));
        }


        LineLayer layerBg = new LineLayer("linelayer_bg_"+id, id);
        layerBg.setProperties(
                PropertyFactory.lineWidth(3 * lineWidth),
                PropertyFactory.lineColor(color)
        );

        // With the annotation points layer, the background layer goes above "linelayer_trace" if
        // present, otherwise just below the point markers; without it, on top.
        if (mapboxMap.getLayer("com.mapbox.annotations.points") != null){
            if (mapboxMap.getLayer("linelayer_trace") != null){
                mapboxMap.addLayerAbove(layerBg, "linelayer_trace");
            }else {
                mapboxMap.addLayerBelow(layerBg, "com.mapbox.annotations.points");
            }
        } else {
            mapboxMap.addLayer(layerBg);
        }

        // The pattern layer uses the same source and colour as the band but is one third as wide.
        LineLayer layer = new LineLayer("linelayer_"+id, id);
        layer.setProperties(
                PropertyFactory.lineWidth(1 * lineWidth),
                PropertyFactory.linePattern("traceLine"),
                PropertyFactory.lineColor(color)
        );
        // Placed directly above its own band, so the arrows sit centred on it.
        mapboxMap.addLayerAbove(layer, "linelayer_bg_"+id);

    }

    /**
     * Returns a new bitmap at 20% of each side, so 100x50 becomes 20x10; passing true filters the
     * bitmap to smooth the downscale.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.2f,0.2f); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }

    /**
     * 获取点图标
     * @param type 点类型
     * @param isEdit 是否编辑状态
     */
    private Icon getPointIcon(int type, boolean isEdit){
        // icon_cft_m stays for any type the switch does not list: edit mode lists types 0 and 1,
        // and view mode lists 0 to 4.
        Icon icon;
        icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_cft_m);
        if (isEdit){
            switch (type){
                case 0:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_dlfjd_m);
                    break;
                case 1:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_zaw_m);
                    break;
            }
        }else {
            switch (type){
                case 0:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_fj_m);
                    break;
                case 1:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_cft_m);
                    break;
                case 2:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_zaw_m);
                    break;
                case 3:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_qt_m);
                    break;
                case 4:
                    icon = IconFactory.getInstance(MapActivity.this).fromResource(R.drawable.icon_dljt_m);
                    break;
            }
        }

        return icon;
    }

    /**
     * View-mode icon, used both when markers are created and when an edited point is redrawn.
     */
    private Icon getPointIcon(int type){
        return getPointIcon(type, false);
    }

    @Override
    public void onClick(View v) {
        // Only iv_map_location registers this listener (the back button has its own), so every
        // click here moves the map to the current location.
        LocationUtil.getInstance().moveToCurrentLocation(this, mapView);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored; the result code alone decides the update.
        dealPointOrLineAttUpdate(resultCode, data);
    }


    /**
     * Undoes creatLine for one id by removing the source and both layers. Each is removed only if
     * present, so an unknown id changes nothing.
     */
    private void removeDataForMap(String id) {
        if (mapboxMap == null) {
            return;
        }

        if (mapboxMap.getSource(id)!= null){
            mapboxMap.removeSource(id);
        }

        if (mapboxMap.getLayer("linelayer_"+ id) != null){
            mapboxMap.removeLayer("linelayer_"+ id);
        }

        if (mapboxMap.getLayer("linelayer_bg_"+ id) != null){
            mapboxMap.removeLayer("linelayer_bg_"+ id);
        }


    }

    /**
     * Markers are matched by snippet, which holds the point id, and only the first match is
     * changed. Result codes not listed here, including a cancelled result, have no effect. A null
     * intent also has no effect.
     */
    private void dealPointOrLineAttUpdate(int resultCode, Intent data) {
        switch (resultCode) {
            case 48:
                //删除点回来
                if (data != null) {
                    String pid = data.getStringExtra("pid");
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (StringUtil.notNull(marker.getSnippet()) && marker.getSnippet().equals(pid)) {
                            mapboxMap.removeMarker(marker);
                            break;
                        }
                    }
                }
                // also removes any line data with the same id
            case 49:
                //删除线回来
                if (data != null) {
                    String pid = data.getStringExtra("pid");
                    removeDataForMap(pid);
                }
                break;
            case 64:
                //修改点回来
                if (data != null && data.getIntExtra("type",0) == 0) {
                    ProjectPointModel point = (ProjectPointModel) data.getSerializableExtra("pointModel");
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (StringUtil.notNull(marker.getSnippet()) && marker.getSnippet().equals(point.getId())) {
                            marker.setIcon(getPointIcon(point.getType()));
                            BitmapUtil.returnBitMap(marker, null, point.getLabel());
                            break;
                        }
                    }
                }
                break;

        }
    }
}
