/*
 * Exercises the survey map with a Mapbox map: opening a project to survey or to view, recording a
 * track segment and ending the survey, moving to the current fix, and adding, editing, opening and
 * removing points. setUp resets state, starts the server and stores project p1. Tests add points,
 * road lines and traces to the database, then launch MainActivity with projectid and isEdit
 * extras. They wait for the map style before reading markers, GeoJSON sources, layers and the
 * camera. Point changes arrive as new intents whose resultCode extra chooses to add, update or
 * remove a marker.
 */
package com.mirezo.freemeso.map;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.MapActivity;
import com.mirezo.freemeso.main.PointAttActivity;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey map: opening a project, recording the track, locating, and point results. */
@RunWith(RobolectricTestRunner.class)
public class SurveyMapTest {

    /**
     * Project p1 with its name, stored before each test.
     */
    private ProjectModel project;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Called for its effect only; these tests never use the handle.
        TestSupport.server();
        project = new ProjectModel();
        project.setId("p1");
        project.setName("张北风电场路勘");
        ProjectModel.insert(project);
    }

    /**
     * Builds a point of project p1. Latitude and longitude are narrowed to float, so stored
     * coordinates lose precision beyond float range.
     */
    private static ProjectPointModel point(String label, double lat, double lon, int type) {
        ProjectPointModel point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel(label);
        point.setLat((float) lat);
        point.setLon((float) lon);
        point.setType(type);
        return point;
    }

    /**
     * projectid chooses the project and isEdit chooses surveying (true) or viewing (false).
     */
    private static Intent open(String projectId, boolean isEdit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("projectid", projectId);
        intent.putExtra("isEdit", isEdit);
        return intent;
    }

    /**
     * Waits until the style has loaded, since the markers, sources and camera read afterward are
     * set once the map is ready.
     */
    private static MapboxMap map(android.app.Activity activity) {
        MapboxMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        TestSupport.await(() -> map.getStyleUrl() != null);
        return map;
    }

    /**
     * Counts the points of the first LineString feature in the named source. It assumes that
     * source exists and holds a line as its first feature.
     */
    private static int coordinates(MapboxMap map, String source) {
        return ((LineString) ((GeoJsonSource) map.getSource(source)).getFeatureCollection().features().get(0).geometry())
                .coordinates().size();
    }

    @Test
    public void openAProjectToSurveyOrToView() {
        ProjectPointModel.insert(point("桥头", 41.15, 114.70, 1));
        ProjectPointModel.insert(point("收费站", 41.16, 114.71, 2));
        ProjectRoadLineModel line = new ProjectRoadLineModel();
        line.setPid("p1");
        // Time in seconds. The road line spans now-100 to now+100, so the three traces at now,
        // now+1 and now+2 all fall inside it.
        int now = (int) (System.currentTimeMillis() / 1000);
        line.setStart_time(now - 100);
        line.setEnd_time(now + 100);
        ProjectRoadLineModel.insert(line);
        // Three traces 0.001° of latitude apart going north, the last at 41.152.
        for (int i = 0; i < 3; i++) {
            TraceModel trace = new TraceModel();
            trace.setProject_id("p1");
            trace.setLat(41.15 + i * 0.001);
            trace.setLon(114.70);
            trace.setTime(now + i);
            TraceModel.insert(trace);
        }

        // Opened to survey, p1 becomes the current project in memory and in storage, and its
        // stored status turns to the in-progress one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open("p1", true)).setup().get();
        MapboxMap map = map(main);
        assertEquals("p1", ConstantValues.CURRENT_PROJECT_ID);
        assertEquals("p1", SPLightweightDBUtil.getInstance().getCurrentProjectId());
        assertEquals("路勘中", ConstantValues.CURRENT_PROJECT_STATUS_ING, ProjectModel.quearyByID("p1").get(0).getStatus());
        assertEquals("张北风电场路勘", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // One marker per stored point, the first titled with the first point's label.
        assertEquals(2, map.getMarkers().size());
        assertEquals("桥头", map.getMarkers().get(0).getTitle());
        // The whole track is drawn under a source named after the project. The road line gets its
        // own source and layer, keyed by the line id, holding the three traces inside its time
        // window.
        assertEquals("the track", 3, coordinates(map, "p1"));
        assertEquals("the road line", 3, coordinates(map, line.getId()));
        assertNotNull(map.getLayer("linelayer_" + line.getId()));
        // The camera centres on the last trace at 41.152, converted from WGS to GCJ, at zoom 12.
        LatLng last = CoordinateConverter.WGS2GCjPoint(new LatLng(41.152, 114.70));
        assertEquals(last.getLatitude(), map.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(12, map.getCameraPosition().zoom, 0);

        // Opened only to view, MainActivity starts MapActivity instead. That intent is read from
        // the application's shadow.
        Robolectric.buildActivity(MainActivity.class, open("p1", false)).setup();
        Intent readOnly = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), readOnly.getComponent().getClassName());
        MapActivity view = TestSupport.open(readOnly);
        MapboxMap viewMap = map(view);
        // The viewer loads its markers asynchronously, so the test waits for both points.
        TestSupport.await(() -> viewMap.getMarkers().size() == 2);
        assertEquals("张北风电场路勘", ((TextView) view.findViewById(R.id.tv_map_project_name)).getText().toString());

        // a finished task is only shown: it keeps its status and does not become the current project
        ProjectModel approved = new ProjectModel();
        approved.setId("p2");
        // A project with the approved status, opened to survey, keeps its status. p1 stays current
        // both in memory and in storage, while p2's single point is still drawn.
        approved.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
        ProjectModel.insert(approved);
        ProjectPointModel shown = point("终点", 41.17, 114.72, 1);
        shown.setProject_id("p2");
        ProjectPointModel.insert(shown);
        MapboxMap approvedMap = map(Robolectric.buildActivity(MainActivity.class, open("p2", true)).setup().get());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT, ProjectModel.quearyByID("p2").get(0).getStatus());
        assertEquals("p1", ConstantValues.CURRENT_PROJECT_ID);
        assertEquals("p1", SPLightweightDBUtil.getInstance().getCurrentProjectId());
        assertEquals(1, approvedMap.getMarkers().size());
    }

    @Test
    public void recordATrackSegmentThenEndTheSurvey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open("p1", true)).setup().get();
        MapboxMap map = map(main);
        // Starting a recording sets NEED_RECORD_TRACE and creates one road line for p1, whose id
        // becomes CURRENT_TRACE_ID.
        main.findViewById(R.id.tv_record).performClick();
        assertTrue(ConstantValues.NEED_RECORD_TRACE);
        Vector<ProjectRoadLineModel> lines = ProjectRoadLineModel.quearyAllByProjectID("p1");
        assertEquals(1, lines.size());
        String lineId = lines.get(0).getId();
        assertEquals(lineId, ConstantValues.CURRENT_TRACE_ID);

        // three fixes 111 m apart, going north
        for (int i = 0; i < 3; i++) {
            // The third argument is passed as 10 for each fix.
            TestSupport.gpsFix(41.15 + i * 0.001, 114.70, 10);
        }
        Vector<TraceModel> traces = TraceModel.quearyByProjectId("p1");
        java.util.Set<Long> places = new java.util.HashSet<>();
        // Rounding latitude times 1000 gives 41150, 41151 and 41152, so the three places are
        // counted even if a place is stored in more than one row. Every row belongs to the new
        // line.
        for (TraceModel trace : traces) {
            places.add(Math.round(trace.getLat() * 1000));
            assertEquals(lineId, trace.getPhase_id());
        }
        assertEquals("three places recorded", 3, places.size());
        // Two gaps of about 111 m make about 222 m, within 3 m.
        assertEquals(222, ConstantValues.currentMiles, 3);
        // While recording, a live source named trace holds as many points as there are stored
        // traces.
        TestSupport.await(() -> map.getSource("trace") != null && coordinates(map, "trace") == traces.size());

        // A second click stops recording and writes the line's end time, its length and the start
        // and end positions of the first and last fix. The tolerance of 3e-4° covers float storage
        // and any coordinate shift.
        main.findViewById(R.id.tv_record).performClick();
        assertFalse(ConstantValues.NEED_RECORD_TRACE);
        ProjectRoadLineModel line = ProjectRoadLineModel.quearyAllByID(lineId).get(0);
        assertTrue(line.getEnd_time() >= line.getStart_time());
        assertEquals(222, line.getRoad_length(), 3);
        assertEquals("starts at the first fix", 41.15, line.getStart_lat(), 3e-4);
        assertEquals(114.70, line.getStart_lon(), 3e-4);
        assertEquals("ends at the last fix", 41.152, line.getEnd_lat(), 3e-4);
        assertEquals(114.70, line.getEnd_lon(), 3e-4);
        // When the segment is closed, the live source is removed and the line is drawn under its
        // own id with all the traces.
        assertNull("the live line gives way to the segment", map.getSource("trace"));
        assertEquals(traces.size(), coordinates(map, lineId));

        // A second line of 500 m is added so that ending the survey can be seen summing every road
        // line of the project.
        ProjectRoadLineModel other = new ProjectRoadLineModel();
        other.setPid("p1");
        other.setRoad_length(500);
        ProjectRoadLineModel.insert(other);
        // Taken in seconds before the click, so the project's end time must be at least this.
        int before = (int) (System.currentTimeMillis() / 1000);
        main.findViewById(R.id.tv_end).performClick();
        ProjectModel ended = ProjectModel.quearyByID("p1").get(0);
        // The status becomes the done state, and miles hold the sum of the line lengths, about 222
        // + 500 = 722.
        assertEquals("已完成,待上传", ConstantValues.CURRENT_PROJECT_STATUS_DONE, ended.getStatus());
        assertEquals("the length of its road lines", line.getRoad_length() + 500, ended.getMiles(), 0);
        assertTrue(ended.getEnd_time() >= before);
    }

    @Test
    public void theLocationButtonGoesToTheCurrentFix() {
        // Opened with no project extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapboxMap map = map(main);
        // The scale text is taken before the move, to compare with the text after zooming.
        String scale = ((TextView) main.findViewById(R.id.mapScaleview)).getText().toString();
        // The fix returned by gpsFix is what the camera must reach.
        com.amap.api.location.AMapLocation fix = TestSupport.gpsFix(41.15, 114.70, 10);
        main.findViewById(R.id.iv_location).performClick();
        // The location button animates the camera over 1500 ms, and the test waits until that
        // animation is recorded.
        TestSupport.await(() -> map.getLastAnimationDuration() == 1500);
        // The target matches the fix itself to 1e-9, with no coordinate conversion, at zoom 13.
        assertEquals(fix.getLatitude(), map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(fix.getLongitude(), map.getCameraPosition().target.getLongitude(), 1e-9);
        assertEquals(13, map.getCameraPosition().zoom, 0);
        assertNotEquals("the scale bar follows the zoom", scale, ((TextView) main.findViewById(R.id.mapScaleview)).getText().toString());
    }

    @Test
    public void pointResultsReachTheMapAndAMarkerOpensItsPoint() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open("p1", true)).setup();
        MainActivity main = controller.get();
        MapboxMap map = map(main);
        ProjectPointModel point = point("桥头", 40.13863, 116.3, 1);
        ProjectPointModel.insert(point);
        // Delivered through newIntent as a result would be. A resultCode of 32 with a pointModel
        // adds a marker for the point.
        Intent added = new Intent(main, MainActivity.class).putExtra("pointModel", point).putExtra("type", 0).putExtra("resultCode", 32);
        controller.newIntent(added);
        assertEquals(1, map.getMarkers().size());
        point.setLabel("桥尾");
        // A resultCode of 64 updates that marker in place, so there is still one marker and it
        // takes the new label.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("pointModel", point).putExtra("type", 0).putExtra("resultCode", 64));
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("桥尾", marker.getTitle());

        // a tap on the marker
        android.graphics.PointF at = map.getProjection().toScreenLocation(marker.getPosition());
        MapView view = main.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The tap opens PointAttActivity for a result, with the point id as pid and request code
        // 32.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PointAttActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(point.getId(), opened.intent.getStringExtra("pid"));
        assertEquals(32, opened.requestCode);

        // A resultCode of 48 with a pid removes that point's marker, leaving none.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("pid", point.getId()).putExtra("resultCode", 48));
        assertEquals(0, map.getMarkers().size());
    }
}
