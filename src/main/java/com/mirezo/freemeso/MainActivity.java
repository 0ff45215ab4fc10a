/*
 * Runs the road-survey map screen: it shows the current project's points, its whole trace and its
 * recorded road segments, records a new segment from location updates, and overlays KMZ/KML plans
 * and measurement lines. Work handed over through intents waits in pendingIntents until onMapReady
 * provides the map, then dealIntent runs it. Recording moves through shared ConstantValues flags:
 * startRecord creates a road-line row and turns recording on, location callbacks redraw the live
 * segment, and stopRecord stores the segment's ends and length and opens its attribute page.
 * Stored coordinates are WGS-84 and are converted to GCJ-02 before drawing; points taken from the
 * map are converted back.
 */
package com.mirezo.freemeso;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.base.update.UpdateUtil;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.OfflineMapModel;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.ColorSelectedActivity;
import com.mirezo.freemeso.main.DesignDetailActivity;
import com.mirezo.freemeso.main.LinkKMZActivity;
import com.mirezo.freemeso.main.MapActivity;
import com.mirezo.freemeso.main.OfflineMapActivity;
import com.mirezo.freemeso.main.SearchLocalKMZFileActivity;
import com.mirezo.freemeso.main.ProjectFileListActivity;
import com.mirezo.freemeso.main.TKProjectSelectActivity;
import com.mirezo.freemeso.main.PointAttActivity;
import com.mirezo.freemeso.main.TakePhotoActivity1;
import com.mirezo.freemeso.main.TraceLineAttActivity;
import com.mirezo.freemeso.main.common.UserActivity;
import com.alibaba.fastjson.JSONArray;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.BitmapUtil;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.LocationUtil;
import com.mirezo.freemeso.util.MapBoxUtil;
import com.mirezo.freemeso.util.MapTools;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.MapScaleView;
import com.mirezo.freemeso.view.TKMapView;
import com.mirezo.freemeso.util.kml.Coordinate;
import com.mirezo.freemeso.util.offlinemap.Bounds;
import com.mirezo.freemeso.util.offlinemap.DownLoadMap;
import com.mirezo.freemeso.util.offlinemap.Utils;
import com.mirezo.freemeso.util.kml.KmlData;
import com.mirezo.freemeso.util.kml.KmlLineData;
import com.mirezo.freemeso.util.kml.KmlPointData;
import com.mirezo.freemeso.util.kml.ReadML;
import com.mirezo.freemeso.view.dialog.FileListDialog;
import com.mirezo.freemeso.view.dialog.OfflineMapLevelDialog;
import com.mirezo.freemeso.view.dialog.SearchDialog;
import com.mirezo.freemeso.view.dialog.ToolsDialog;
import com.mirezo.freemeso.view.dialog.TraceWidthSettingDialog;
import com.mirezo.freemeso.view.dialog.UserDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 路勘地图首页（角色1、3）：显示当前路勘项目的点、轨迹和路段，记录轨迹，接收点属性页的结果
 */
public class MainActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener,
        ToolsDialog.OnMeasureClickLinster {

    /** 正在记录的轨迹线的数据源 */
    private static final String LIVE_TRACE = "trace";
    /** 测量线的数据源 */
    private static final String MEASURE = "measure";
    /**
     * The three request codes pass through startActivityForResult; onActivityResult compares 0x80
     * and 0x222 against resultCode, not requestCode.
     */
    private static final int REQUEST_COLOR = 0x33;
    private static final int REQUEST_PROJECT = 0x222;
    private static final int REQUEST_OFFLINE = 0x80;

    private TKMapView mapView;
    private MapScaleView mapScaleview;
    private TextView tv_record;
    private MapboxMap mapboxMap;
    private ProjectModel currentProject;
    /**
     * Non-null only while a segment is being recorded; the record button reads it to choose
     * between startRecord and stopRecord.
     */
    private ProjectRoadLineModel recordingLine;
    /**
     * Snapshot of ConstantValues.currentMiles when recording starts; the segment length is the
     * difference when it stops.
     */
    private double lineStartMiles;
    /**
     * Intents that arrive before onMapReady; they are replayed in arrival order once the map
     * exists.
     */
    private final List<Intent> pendingIntents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mapView = findViewById(R.id.mapView);
        mapScaleview = findViewById(R.id.mapScaleview);
        tv_record = findViewById(R.id.tv_record);
        // The map view receives the activity's saved state before the map is requested
        // asynchronously; onMapReady runs later.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        View user = findViewById(R.id.iv_user);
        user.setOnClickListener(this);
        user.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new UserDialog(MainActivity.this).show();
                return true;
            }
        });
        findViewById(R.id.iv_location).setOnClickListener(this);
        tv_record.setOnClickListener(this);
        findViewById(R.id.tv_end).setOnClickListener(this);
        findViewById(R.id.tv_add_point).setOnClickListener(this);
        for (int id : new int[]{R.id.tv_offline, R.id.tv_satellite, R.id.tv_offline_list, R.id.tv_plan, R.id.tv_plan_detail, R.id.tv_link, R.id.tv_spec, R.id.tv_task, R.id.tv_project, R.id.tv_search, R.id.tv_tools, R.id.tv_width, R.id.tv_color, R.id.tv_measure_end}) {
            findViewById(id).setOnClickListener(this);
        }
        // Location starts right away, so addPoint and recording can find a current fix.
        LocationUtil.getInstance().startLocation();
        MapBoxUtil.getInstance(this, mapView).setaMapLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // 定位点在此回调之后才写入轨迹表，所以在下一轮消息中重画
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        drawLiveTrace();
                    }
                });
            }
        });
        // The launch intent can carry a plan path or project id, but the map is not ready yet, so
        // it is queued like later intents.
        pendingIntents.add(getIntent());
        // Starts the app update check when the screen is created.
        new UpdateUtil(this).getAppUpdata();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        if (mapboxMap == null) {
            pendingIntents.add(intent);
        } else {
            dealIntent(intent);
        }
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapView.setTKMapboxMap(mapboxMap);
        UiSettings settings = mapboxMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setLogoEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setAttributionEnabled(false);
        // Fixed starting view at zoom 10; openProject and showPlan later move the camera to their
        // data.
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(new LatLng(40.13863, 116.3)).zoom(10).build());
        mapboxMap.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                mapScaleview.refreshScaleView(MainActivity.this.mapboxMap);
            }
        });
        // Draws the scale once now, because the camera listener fires only after the camera first
        // moves.
        mapScaleview.refreshScaleView(mapboxMap);
        mapboxMap.setStyleUrl("asset://style.json");
        mapboxMap.getLocationComponent().activateLocationComponent(this);
        mapboxMap.getLocationComponent().setLocationComponentEnabled(true);
        mapboxMap.getLocationComponent().setRenderMode(RenderMode.COMPASS);
        mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                // Project point markers carry their point id as snippet; plan markers have none,
                // so the click is consumed without opening anything.
                if (StringUtil.isNull(marker.getSnippet())) {
                    return true;
                }
                Intent to = new Intent(MainActivity.this, PointAttActivity.class);
                to.putExtra("pid", marker.getSnippet());
                // Request code 32 opens the point attribute page for the tapped point.
                startActivityForResult(to, 32);
                return true;
            }
        });
        // Replays queued intents now that addPointMarker and showPlan have a map to draw on.
        for (Intent intent : pendingIntents) {
            dealIntent(intent);
        }
        pendingIntents.clear();
    }

    /**
     * 处理其他页面交给地图的工作：打开项目，点的新增、修改和删除
     */
    private void dealIntent(Intent intent) {
        // One intent can carry several tasks; the plan path, the project id and the result code
        // are each checked on their own.
        String planPath = intent.getStringExtra("path");
        if (StringUtil.notNull(planPath)) {
            showPlan(planPath, intent.getStringExtra("id"));
        }
        String projectId = intent.getStringExtra("projectid");
        if (StringUtil.notNull(projectId)) {
            // isEdit defaults to true, so an intent without it opens the project here; false opens
            // a separate read-only MapActivity.
            if (intent.getBooleanExtra("isEdit", true)) {
                openProject(projectId);
            } else {
                Intent to = new Intent(this, MapActivity.class);
                to.putExtra("projectid", projectId);
                startActivity(to);
            }
        }
        switch (intent.getIntExtra("resultCode", 0)) {
            case 32:
            case 64:
                // Codes 32 and 64 remove the old marker before adding the new one, so an edited
                // point never appears twice.
                ProjectPointModel point = (ProjectPointModel) intent.getSerializableExtra("pointModel");
                if (point != null) {
                    removeMarker(point.getId());
                    addPointMarker(point);
                }
                break;
            case 48:
                removeMarker(intent.getStringExtra("pid"));
                break;
        }
    }

    /**
     * 画出项目的数据，可路勘的项目设为当前路勘项目
     */
    private void openProject(String projectId) {
        Vector<ProjectModel> models = ProjectModel.quearyByID(projectId);
        // Both a missing project and a duplicated id give zero or several rows and are rejected.
        if (models.size() != 1) {
            ToastUtil.showToast("项目不存在");
            return;
        }
        // Recording must stop before currentProject changes, since stopRecord reads the segment's
        // traces through currentProject.
        if (recordingLine != null) {
            stopRecord();
        }
        ProjectModel project = models.get(0);
        // 新下载和路勘中的项目才设为当前项目；已上传、已通过、未通过、已完成的只查看，状态不变
        if (project.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD
                || project.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_ING) {
            currentProject = project;
            // The current project id is also kept in ConstantValues and saved in lightweight
            // storage.
            ConstantValues.CURRENT_PROJECT_ID = projectId;
            SPLightweightDBUtil.getInstance().saveCurrentProjectId(projectId);
            // A freshly downloaded project becomes "in survey" as soon as it is opened.
            currentProject.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_ING);
            ProjectModel.update(currentProject);
        } else {
            currentProject = null;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(project.getName());
        // Clears the previous project's markers and tracked lines before drawing the new one.
        clearMap();
        for (ProjectPointModel point : ProjectPointModel.quearyAllByProjectID(projectId)) {
            addPointMarker(point);
        }
        Vector<TraceModel> traces = TraceModel.quearyByProjectId(projectId);
        // The whole project trace is one line keyed by the project id; restyleLines updates it by
        // that same id.
        MapTools.creatLine(this, mapboxMap, toPoints(traces), projectId, ConstantValues.CURRENT_TRACE_WIDTH,
                Color.parseColor(ConstantValues.CURRENT_TRACE_COLOR), false);
        for (ProjectRoadLineModel line : ProjectRoadLineModel.quearyAllByProjectID(projectId)) {
            drawRoadLine(line);
        }
        // The camera moves only when the project has trace points; it centres on the last one,
        // converted to GCJ-02 like every drawn coordinate.
        if (traces.size() > 0) {
            TraceModel last = traces.get(traces.size() - 1);
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(CoordinateConverter.WGS2GCjPoint(new LatLng(last.getLat(), last.getLon()))).zoom(12).build());
        }
    }

    private void clearMap() {
        // Removes every marker, plan markers included; then every line id in drawnLines.
        for (Marker marker : mapboxMap.getMarkers()) {
            mapboxMap.removeMarker(marker);
        }
        // Iterates a copy of the ids, then empties the list so the next project starts with none
        // tracked.
        for (String id : new ArrayList<>(drawnLines)) {
            MapTools.removeDataForMap(mapboxMap, id);
        }
        drawnLines.clear();
    }

    private final List<String> drawnLines = new ArrayList<>();

    /**
     * Converts stored WGS-84 positions to GCJ-02 map points; the helper takes longitude first.
     */
    private static List<Point> toPoints(List<TraceModel> traces) {
        List<Point> points = new ArrayList<>();
        for (TraceModel trace : traces) {
            points.add(CoordinateConverter.WGS2GCjPoint(trace.getLon(), trace.getLat()));
        }
        return points;
    }

    /** 路段按时间取轨迹点，按路段类型取颜色 */
    private void drawRoadLine(ProjectRoadLineModel line) {
        // A segment has no points of its own: its points are the project's trace rows between its
        // start and end times.
        List<TraceModel> traces = TraceModel.quearyByStartTimeAndEndTime(line.getPid(), line.getStart_time(), line.getEnd_time());
        MapTools.creatLine(this, mapboxMap, toPoints(traces), line.getId(), ConstantValues.CURRENT_TRACE_WIDTH,
                Color.parseColor(MapTools.getColorByType(line.getType())), false);
        // The contains check stops a segment redrawn after its attribute page from being listed
        // twice.
        if (!drawnLines.contains(line.getId())) {
            drawnLines.add(line.getId());
        }
    }

    private void addPointMarker(ProjectPointModel point) {
        // A null map means it is not ready yet; dealIntent queues intents until then, so this is
        // only a guard.
        if (mapboxMap == null) {
            return;
        }
        Marker marker = mapboxMap.addMarker(new MarkerOptions()
                .position(CoordinateConverter.WGS2GCjPoint(new LatLng(point.getLat(), point.getLon())))
                .title(point.getLabel())
                .setSnippet(point.getId())
                .setIcon(MapTools.getPointIcon(this, point.getType())));
        // The marker's label is drawn into its image; a null icon path is passed because project
        // points use the type icon.
        BitmapUtil.returnBitMap(marker, null, point.getLabel());
    }

    private void removeMarker(String pid) {
        if (mapboxMap == null || pid == null) {
            return;
        }
        // Removes every marker whose snippet equals the id, so duplicates of one point are all
        // removed.
        for (Marker marker : mapboxMap.getMarkers()) {
            if (pid.equals(marker.getSnippet())) {
                mapboxMap.removeMarker(marker);
            }
        }
    }

    /**
     * 开始记录一段轨迹：新建项目的路段，定位点按路段id写入轨迹表
     */
    private void startRecord() {
        // Recording needs a current project; openProject sets one only for downloaded or in-survey
        // projects.
        if (currentProject == null) {
            ToastUtil.showToast("请先选择路勘项目");
            return;
        }
        recordingLine = new ProjectRoadLineModel();
        recordingLine.setPid(currentProject.getId());
        // Segment names count the project's existing segments: with two stored, the new one is
        // named 路段3.
        recordingLine.setName("路段" + (ProjectRoadLineModel.quearyAllByProjectID(currentProject.getId()).size() + 1));
        recordingLine.setLine_width(ConstantValues.CURRENT_TRACE_WIDTH);
        recordingLine.setLine_color(ConstantValues.CURRENT_TRACE_COLOR);
        // The row is inserted at once, so its id exists before any location point references it.
        ProjectRoadLineModel.insert(recordingLine);
        lineStartMiles = ConstantValues.currentMiles;
        // The previous fix is cleared when a segment starts; the segment id goes into
        // CURRENT_TRACE_ID and CURRENT_ROAD_ID.
        ConstantValues.lastLoc = null;
        ConstantValues.CURRENT_TRACE_ID = recordingLine.getId();
        ConstantValues.CURRENT_ROAD_ID = recordingLine.getId();
        // This flag turns recording on; stopRecord turns it off first.
        ConstantValues.NEED_RECORD_TRACE = true;
        LocationUtil.getInstance().startLocation();
        tv_record.setText(R.string.main_record_stop);
    }

    /**
     * 结束记录：路段写入起止位置、结束时间和长度，画成路段
     */
    private void stopRecord() {
        // Recording turns off before anything else, so the segment's point list stops growing
        // while its ends are computed.
        ConstantValues.NEED_RECORD_TRACE = false;
        // Times are stored as whole seconds since the epoch.
        recordingLine.setEnd_time((int) (System.currentTimeMillis() / 1000));
        List<TraceModel> traces = segmentTraces();
        // A segment that received no points keeps its start and end coordinates unset.
        if (!traces.isEmpty()) {
            TraceModel first = traces.get(0);
            TraceModel last = traces.get(traces.size() - 1);
            recordingLine.setStart_lon((float) first.getLon());
            recordingLine.setStart_lat((float) first.getLat());
            recordingLine.setEnd_lon((float) last.getLon());
            recordingLine.setEnd_lat((float) last.getLat());
        }
        // The length is the rounded change in currentMiles: 1234.6 at stop minus 1000.0 at start
        // stores 235.
        recordingLine.setRoad_length((int) Math.round(ConstantValues.currentMiles - lineStartMiles));
        ProjectRoadLineModel.update(recordingLine);
        // The live line is removed because the finished segment is drawn again as a road line in
        // its type colour.
        MapTools.removeDataForMap(mapboxMap, LIVE_TRACE);
        drawRoadLine(recordingLine);
        // 记录完的路段填写属性
        Intent to = new Intent(this, TraceLineAttActivity.class);
        to.putExtra("pid", recordingLine.getId());
        // Request code 65; if the attribute page returns resultCode 65 with roadLineId,
        // onActivityResult redraws that segment.
        startActivityForResult(to, 65);
        // Cleared last, because the code above still needs the segment's id.
        recordingLine = null;
        ConstantValues.CURRENT_TRACE_ID = "";
        tv_record.setText(R.string.main_record_start);
    }

    /** 画出正在记录的这一段 */
    private void drawLiveTrace() {
        if (recordingLine == null || mapboxMap == null) {
            return;
        }
        // The live segment always replaces the line with id "trace" rather than adding a new one.
        MapTools.creatLine(this, mapboxMap, toPoints(segmentTraces()), LIVE_TRACE, ConstantValues.CURRENT_TRACE_WIDTH,
                Color.parseColor(ConstantValues.CURRENT_TRACE_COLOR), false);
    }

    /** 正在记录的这一段已写入轨迹表的定位点 */
    private List<TraceModel> segmentTraces() {
        List<TraceModel> traces = new ArrayList<>();
        // Precondition: currentProject and recordingLine are both non-null. Only rows whose
        // phase_id equals the segment id are kept, in the order the project query returns them.
        for (TraceModel trace : TraceModel.quearyByProjectId(currentProject.getId())) {
            if (recordingLine.getId().equals(trace.getPhase_id())) {
                traces.add(trace);
            }
        }
        return traces;
    }

    /**
     * 结束路勘：项目写入结束时间和各路段的总长度，标为已完成待上传
     */
    private void endSurvey() {
        if (currentProject == null) {
            ToastUtil.showToast("请先选择路勘项目");
            return;
        }
        // A segment still recording is closed first, so its length counts toward the total.
        if (recordingLine != null) {
            stopRecord();
        }
        float miles = 0;
        // The project length is the sum of stored segment lengths: segments of 235 and 400 give
        // 635.
        for (ProjectRoadLineModel line : ProjectRoadLineModel.quearyAllByProjectID(currentProject.getId())) {
            miles += line.getRoad_length();
        }
        currentProject.setMiles(miles);
        currentProject.setEnd_time((int) (System.currentTimeMillis() / 1000));
        // Only the status changes to done here; currentProject stays set.
        currentProject.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DONE);
        ProjectModel.update(currentProject);
        ToastUtil.showToast("路勘已结束，请同步数据");
    }

    /**
     * 在当前位置新增点：先拍照。点的坐标按WGS-84保存
     */
    private void addPoint() {
        if (currentProject == null) {
            ToastUtil.showToast("请先选择路勘项目");
            return;
        }
        // The location library reports GCJ-02; without a fix yet, location is restarted and the
        // user must tap again.
        AMapLocation location = LocationUtil.getInstance().getmCurrentLocation();
        if (location == null) {
            ToastUtil.showToast("正在定位，请稍后");
            LocationUtil.getInstance().startLocation();
            return;
        }
        // Converted back to WGS-84, because stored points are WGS-84 and are converted to GCJ-02
        // only for drawing.
        LatLng wgs = CoordinateConverter.GCj2WGSPoint(new LatLng(location.getLatitude(), location.getLongitude()));
        Intent intent = new Intent(this, TakePhotoActivity1.class);
        intent.putExtra("lon", wgs.getLongitude());
        intent.putExtra("lat", wgs.getLatitude());
        intent.putExtra("alt", location.getAltitude());
        // The photo page gets the position, the altitude unconverted, and type 1.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                Intent intent = new Intent(this, UserActivity.class);
                intent.putExtra("source", 0);
                startActivity(intent);
                break;
            case R.id.iv_location:
                LocationUtil.getInstance().moveToCurrentLocation(this, mapView);
                break;
            case R.id.tv_record:
                if (recordingLine == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_end:
                endSurvey();
                break;
            case R.id.tv_add_point:
                addPoint();
                break;
            case R.id.tv_offline:
                OfflineMapLevelDialog levels = new OfflineMapLevelDialog(this);
                levels.setonStartCallback(new OfflineMapLevelDialog.Callback() {
                    @Override
                    public void onStart(int min, int max) {
                        // The download area is the part of the map visible on screen when the user
                        // confirms the zoom levels.
                        Bounds bounds = visibleBounds();
                        OfflineMapModel area = new OfflineMapModel();
                        area.setBounds(bounds.toString());
                        area.setName(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                        // The area row, named by the current time, is inserted before the download
                        // starts and is passed to the downloader.
                        OfflineMapModel.insert(area);
                        Utils.downloadOfflineMap(mapboxMap, min, max, bounds, "asset://style.json", area);
                    }
                });
                levels.show();
                break;
            case R.id.tv_satellite:
                Bounds b = visibleBounds();
                List<LatLng> corners = new ArrayList<>();
                // The satellite download receives just two corners of the visible area.
                corners.add(new LatLng(b.getTop(), b.getLeft()));
                corners.add(new LatLng(b.getBotton(), b.getRight()));
                new DownLoadMap().getRanksByBounds(corners);
                ToastUtil.showToast("开始下载卫星图");
                break;
            case R.id.tv_offline_list:
                startActivityForResult(new Intent(this, OfflineMapActivity.class), REQUEST_OFFLINE);
                break;
            case R.id.tv_plan:
                startActivity(new Intent(this, SearchLocalKMZFileActivity.class));
                break;
            case R.id.tv_plan_detail:
                // currentPlanId is set only by showPlan; the details page opens only when a
                // matching plan row exists.
                Vector<PlanModel> plans = PlanModel.quearyAllByID(currentPlanId);
                if (plans.size() > 0) {
                    Intent detail = new Intent(this, DesignDetailActivity.class);
                    detail.putExtra("model", plans.get(0));
                    startActivity(detail);
                }
                break;
            case R.id.tv_link:
                if (currentProject == null) {
                    ToastUtil.showToast("请先选择路勘项目");
                } else {
                    startActivity(new Intent(this, LinkKMZActivity.class).putExtra("projectId", currentProject.getId()));
                }
                break;
            case R.id.tv_spec:
                showSpecifications();
                break;
            case R.id.tv_task:
                startActivity(new Intent(this, ProjectFileListActivity.class));
                break;
            case R.id.tv_project:
                startActivityForResult(new Intent(this, TKProjectSelectActivity.class), REQUEST_PROJECT);
                break;
            case R.id.tv_search:
                new SearchDialog(this, mapView).show();
                break;
            case R.id.tv_tools:
                ToolsDialog tools = new ToolsDialog(this);
                tools.setOnMeasureClickLinster(this);
                tools.show();
                break;
            case R.id.tv_width:
                TraceWidthSettingDialog width = new TraceWidthSettingDialog(this, (float) ConstantValues.CURRENT_TRACE_WIDTH);
                width.setonStartCallback(new TraceWidthSettingDialog.Callback() {
                    @Override
                    public void onStart(float value) {
                        // Widths below 1 become 1: a chosen 0.6 truncates to 0 and is raised to 1.
                        ConstantValues.CURRENT_TRACE_WIDTH = Math.max(1, (int) value);
                        restyleLines();
                    }
                });
                width.show();
                break;
            case R.id.tv_color:
                Intent color = new Intent(this, ColorSelectedActivity.class);
                color.putExtra("color", ConstantValues.CURRENT_TRACE_COLOR);
                color.putExtra("title", "线路颜色");
                startActivityForResult(color, REQUEST_COLOR);
                break;
            case R.id.tv_measure_end:
                endMeasure();
                break;
        }
    }

    private String currentPlanId;

    /** 地图当前显示的范围 */
    private Bounds visibleBounds() {
        // Projects the screen's top-left (0,0) and bottom-right (width,height) pixels to map
        // coordinates.
        LatLng nw = mapboxMap.getProjection().fromScreenLocation(new android.graphics.PointF(0, 0));
        LatLng se = mapboxMap.getProjection().fromScreenLocation(new android.graphics.PointF(mapView.getWidth(), mapView.getHeight()));
        Bounds bounds = new Bounds();
        bounds.setLeft(nw.getLongitude());
        bounds.setRight(se.getLongitude());
        // Top takes the bottom-right corner's latitude and Botton the top-left corner's.
        bounds.setTop(se.getLatitude());
        bounds.setBotton(nw.getLatitude());
        return bounds;
    }

    /**
     * 显示设计方案（KMZ/KML）：点为标注，线按方案中的颜色和线宽画出。方案坐标为WGS-84
     */
    private void showPlan(String path, String planId) {
        ReadML readML = new ReadML();
        try {
            // A file that fails to parse leaves the map and currentPlanId unchanged.
            readML.parseKml(path);
        } catch (Exception e) {
            ToastUtil.showToast("方案文件解析失败");
            return;
        }
        currentPlanId = planId;
        // The plan details button is shown from the first plan that loads.
        findViewById(R.id.tv_plan_detail).setVisibility(View.VISIBLE);
        List<Point> first = null;
        int n = 0;
        for (KmlData data : readML.getCoordinateList()) {
            if (data instanceof KmlPointData && ((KmlPointData) data).getPoint() != null) {
                Coordinate c = ((KmlPointData) data).getPoint();
                Marker marker = mapboxMap.addMarker(new MarkerOptions()
                        .position(CoordinateConverter.WGS2GCjPoint(new LatLng(c.getY(), c.getX())))
                        .title(data.getName())
                        .setIcon(MapTools.getPointIcon(this, 5)));
                BitmapUtil.returnBitMap(marker, data.getIcon(), data.getName());
            } else if (data instanceof KmlLineData) {
                List<Point> points = new ArrayList<>();
                for (Coordinate c : ((KmlLineData) data).getPoints()) {
                    points.add(CoordinateConverter.WGS2GCjPoint(c.getX(), c.getY()));
                }
                // Each plan line gets its own id, "plan_7_0", "plan_7_1" and so on for plan 7, and
                // is tracked so clearMap removes it.
                String id = "plan_" + planId + "_" + (n++);
                MapTools.creatLine(this, mapboxMap, points, id, Math.max(1, data.getWidth()), kmlColor(data.getColor()), false);
                drawnLines.add(id);
                if (first == null && !points.isEmpty()) {
                    first = points;
                }
            }
        }
        // The points are already GCJ-02, so the camera targets the first point of the first
        // non-empty line without converting again.
        if (first != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(first.get(0).latitude(), first.get(0).longitude())).zoom(12).build());
        }
    }

    /** KML的aabbggrr颜色转为ARGB，无颜色时用轨迹颜色 */
    private static int kmlColor(String abgr) {
        // Anything other than exactly eight hex digits after trimming falls back to the trace
        // colour.
        if (abgr == null || !abgr.trim().matches("[0-9a-fA-F]{8}")) {
            return Color.parseColor(ConstantValues.CURRENT_TRACE_COLOR);
        }
        String c = abgr.trim();
        // KML colours are aabbggrr: "7f0000ff" becomes "#7fff0000", half-transparent red.
        return Color.parseColor("#" + c.substring(0, 2) + c.substring(6, 8) + c.substring(4, 6) + c.substring(2, 4));
    }

    /** 规范文件：从服务端取文件名列表，点击后下载打开 */
    private void showSpecifications() {
        FreemesoServiceUtil.specification(this, new ServerCallBack<JSONArray>(this, new GatewayModelParser<>(JSONArray.class)) {
            @Override
            public void onSuccess(int code, JSONArray names) {
                super.onSuccess(code, names);
                // An empty or missing list shows a toast instead of the dialog.
                if (names == null || names.isEmpty()) {
                    ToastUtil.showToast("暂无规范文件");
                    return;
                }
                new FileListDialog(MainActivity.this, names.toJavaList(String.class)).show();
            }
        });
    }

    /** 按当前线宽和颜色重画轨迹、路段 */
    private void restyleLines() {
        if (mapboxMap == null) {
            return;
        }
        int traceColor = Color.parseColor(ConstantValues.CURRENT_TRACE_COLOR);
        // Lines are updated by id: the project trace, the live segment, then each tracked id.
        if (currentProject != null) {
            MapTools.updataLineStyle(mapboxMap, currentProject.getId(), ConstantValues.CURRENT_TRACE_WIDTH, traceColor, false);
        }
        MapTools.updataLineStyle(mapboxMap, LIVE_TRACE, ConstantValues.CURRENT_TRACE_WIDTH, traceColor, false);
        for (String id : drawnLines) {
            // Only ids that match a road-line row are restyled, each in its type colour rather
            // than the trace colour.
            for (ProjectRoadLineModel line : ProjectRoadLineModel.quearyAllByID(id)) {
                MapTools.updataLineStyle(mapboxMap, id, ConstantValues.CURRENT_TRACE_WIDTH,
                        Color.parseColor(MapTools.getColorByType(line.getType())), false);
            }
        }
    }

    /**
     * Tapped points in map coordinates; measureArea decides whether they form a line or a polygon.
     */
    private final List<LatLng> measurePoints = new ArrayList<>();
    private boolean measureArea;

    @Override
    public void onMeasureLine() {
        startMeasure(false);
    }

    @Override
    public void onMeasureArea() {
        startMeasure(true);
    }

    /**
     * 测量：点地图取点，线显示总长，面显示面积
     */
    private void startMeasure(boolean area) {
        measureArea = area;
        measurePoints.clear();
        findViewById(R.id.ll_measure).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_measure)).setText(area ? "点击地图选取面的顶点" : "点击地图选取线的节点");
        // Marker clicks are off while measuring, so taps on the map add points.
        mapView.setMarkerEnable(false);
        mapView.setOnNoSelectMarkerMapClickListener(new TKMapView.OnNoSelectMarkerMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng point) {
                measurePoints.add(point);
                showMeasure();
            }
        });
    }

    private void showMeasure() {
        List<Point> points = new ArrayList<>();
        List<com.amap.api.maps.model.LatLng> amap = new ArrayList<>();
        for (LatLng p : measurePoints) {
            points.add(Point.fromLngLat(p.getLongitude(), p.getLatitude()));
            amap.add(new com.amap.api.maps.model.LatLng(p.getLatitude(), p.getLongitude()));
        }
        // With three or more vertices the first point is appended to close the drawn outline; the
        // area uses the unclosed list.
        if (measureArea && points.size() > 2) {
            points.add(points.get(0));
        }
        // The measurement line always replaces the single line with id "measure".
        MapTools.creatLine(this, mapboxMap, points, MEASURE, 2, Color.parseColor("#0F73EE"), false);
        String text;
        if (measureArea) {
            // Fewer than three vertices has no area and shows 0.
            float area = amap.size() > 2 ? com.amap.api.maps.AMapUtils.calculateArea(amap) : 0;
            text = String.format(java.util.Locale.CHINA, "面积：%.1f平方米", area);
        } else {
            float length = 0;
            // The length is the sum of straight distances between consecutive taps; one point
            // gives 0.
            for (int i = 1; i < amap.size(); i++) {
                length += com.amap.api.maps.AMapUtils.calculateLineDistance(amap.get(i - 1), amap.get(i));
            }
            text = String.format(java.util.Locale.CHINA, "长度：%.1f米", length);
        }
        ((TextView) findViewById(R.id.tv_measure)).setText(text);
    }

    private void endMeasure() {
        measurePoints.clear();
        MapTools.removeDataForMap(mapboxMap, MEASURE);
        // Restores the marker clicks and map click handling that startMeasure changed.
        mapView.setMarkerEnable(true);
        mapView.setOnNoSelectMarkerMapClickListener(null);
        findViewById(R.id.ll_measure).setVisibility(View.GONE);
    }

    /**
     * 路段属性页的结果：49删除路段，65保存后按类型重画；颜色设置页返回后按新颜色重画
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The colour page triggers a restyle on any result, even with no data.
        if (requestCode == REQUEST_COLOR) {
            restyleLines();
            return;
        }
        // 离线区域列表中查看的区域
        if (resultCode == 0x80 && data != null && mapboxMap != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0))).build());
            return;
        }
        // 选择的路勘项目
        if (resultCode == 0x222 && data != null && mapboxMap != null) {
            openProject(data.getStringExtra("project_id"));
            return;
        }
        // The segment results below need both the returned data and the map.
        if (data == null || mapboxMap == null) {
            return;
        }
        // 49 removes the deleted segment's line and stops tracking its id.
        if (resultCode == 49) {
            MapTools.removeDataForMap(mapboxMap, data.getStringExtra("pid"));
            drawnLines.remove(data.getStringExtra("pid"));
        } else if (resultCode == 65) {
            // 65 redraws the saved segment from its stored row, so a changed type shows its new
            // colour.
            for (ProjectRoadLineModel line : ProjectRoadLineModel.quearyAllByID(data.getStringExtra("roadLineId"))) {
                drawRoadLine(line);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map helper that onCreate set up with this map view.
        MapBoxUtil.getInstance(this, mapView).onDestory();
    }
}
