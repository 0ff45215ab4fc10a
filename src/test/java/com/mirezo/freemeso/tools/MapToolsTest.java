/*
 * Drives the survey map's tool menus through MainActivity under Robolectric, launched for project
 * "p1" in edit mode, and checks what the user would see or what gets stored. setUp starts each
 * test from a reset TestSupport state with the project already stored. It then waits for the map
 * style to load, so later calls on the projection, sources and layers find a loaded map. The tests
 * click views, read the newest dialog or toast through two shadow helpers, and open started
 * activities with TestSupport.open. Results come back from the opened screens, as in the width and
 * colour test, through receiveResult.
 */
package com.mirezo.freemeso.tools;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ContactsModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.ColorSelectedActivity;
import com.mirezo.freemeso.main.EmergencyActivity;
import com.mirezo.freemeso.main.ProjTransformActivity;
import com.mirezo.freemeso.util.CoordinateConverter;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.view.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools of the survey map: search, conversion, measuring, SOS, track width and colours. */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {

    /**
     * Kept beside the activity so a test can deliver a new intent to the running MainActivity with
     * controller.newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MapboxMap map;

    @Before
    public void setUp() {
        // The reset comes first so that the uid and the project stored below are not lost.
        TestSupport.reset();
        TestSupport.server();
        // Contacts added in the SOS test are looked up under this uid, so quearyAllByUID("u1")
        // finds them.
        ConstantValues.CURRENT_UID = "u1";
        // The project is stored before the activity is built, so it already exists when
        // MainActivity starts with projectid "p1".
        ProjectModel project = new ProjectModel();
        project.setId("p1");
        ProjectModel.insert(project);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("projectid", "p1").putExtra("isEdit", true)).setup();
        main = controller.get();
        map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        // Blocks until the map has a style URL, so that projection, source and layer queries in
        // the tests run against a loaded style.
        TestSupport.await(() -> map.getStyleUrl() != null);
    }

    /**
     * Only the most recently shown dialog is returned, so each step must read its dialog right
     * after the click that opens it.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the text of the newest toast only. A toast left from an earlier step still counts,
     * which is why the loop below resets the shadow before each click.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void findAPlaceOrGoToTypedCoordinates() {
        main.findViewById(R.id.tv_search).performClick();
        Dialog search = latest();
        // Starting with an empty search label gives the "enter text" toast without any request.
        search.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入文字", toast());
        ((EditText) search.findViewById(R.id.et_search_label)).setText("不存在的地方");
        search.findViewById(R.id.tv_start).performClick();
        // The search answer arrives asynchronously, so the test waits for the not-found toast
        // instead of asserting at once.
        TestSupport.await(() -> "没有找到".equals(toast()));
        ((EditText) search.findViewById(R.id.et_search_label)).setText("张北");
        search.findViewById(R.id.tv_start).performClick();
        // A search that matches closes the dialog, so a closed dialog marks that the camera has
        // been moved.
        TestSupport.await(() -> !search.isShowing());
        // The camera is expected at the place's WGS-84 point converted by WGS2GCjPoint, not at the
        // raw point.
        LatLng zhangbei = CoordinateConverter.WGS2GCjPoint(new LatLng(41.158, 114.716));
        assertEquals(zhangbei.getLatitude(), map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(12, map.getCameraPosition().zoom, 0);
        assertEquals(1500, map.getLastAnimationDuration());

        main.findViewById(R.id.tv_search).performClick();
        Dialog typed = latest();
        // Tapping the location field shows the lon/lat input row (ll_location).
        typed.findViewById(R.id.et_location).performClick();
        assertEquals(View.VISIBLE, typed.findViewById(R.id.ll_location).getVisibility());
        typed.findViewById(R.id.tv_start).performClick();
        assertEquals("请输入完整信息", toast());
        ((EditText) typed.findViewById(R.id.et_lon)).setText("116.4");
        // Each value is an invalid latitude: 91 is above 90, -100 is below -90, and "." holds no
        // number. Each must give the same error toast.
        for (String lat : new String[]{"91", "-100", "."}) {
            // The reset makes toast() return null unless this click shows its own toast, so one
            // value cannot pass on the toast left by another.
            ShadowToast.reset();
            ((EditText) typed.findViewById(R.id.et_lat)).setText(lat);
            typed.findViewById(R.id.tv_start).performClick();
            assertEquals(lat, "输入信息有误", toast());
        }
        ((EditText) typed.findViewById(R.id.et_lat)).setText("39.9");
        typed.findViewById(R.id.tv_start).performClick();
        TestSupport.await(() -> !typed.isShowing());
        // Typed coordinates go through the same WGS-84 conversion as a search, so 39.9 shows up
        // about 0.0014 degrees north, at 39.901404.
        assertEquals("typed WGS-84 lands where a search would", 39.901404, map.getCameraPosition().target.getLatitude(), 2e-6);
    }

    /**
     * Opens the conversion screen through the tools dialog. The screen is built from the intent
     * that MainActivity started rather than by launching it directly.
     */
    private ProjTransformActivity transformScreen() {
        main.findViewById(R.id.tv_tools).performClick();
        latest().findViewById(R.id.ll_change).performClick();
        return TestSupport.open(shadowOf(main).getNextStartedActivity());
    }

    /** The X and Y the conversion shows for a lon/lat in degrees. */
    private static String[] convert(ProjTransformActivity screen, int datum, int zone, String lon, String lat) {
        // The datum and the zone width are chosen by tapping their views before the degrees are
        // filled in.
        screen.findViewById(datum).performClick();
        screen.findViewById(zone).performClick();
        ((EditText) screen.findViewById(R.id.et_lon_d)).setText(lon);
        ((EditText) screen.findViewById(R.id.et_lat_d)).setText(lat);
        screen.findViewById(R.id.tv_sure).performClick();
        Dialog dialog = latest();
        String[] xy = {((TextView) dialog.findViewById(R.id.tv_transform_lon)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.tv_transform_lat)).getText().toString()};
        // The result dialog is dismissed so that the next convert call reads its own dialog
        // through latest().
        dialog.dismiss();
        return xy;
    }

    @Test
    public void convertALonLatToPlaneCoordinates() {
        ProjTransformActivity screen = transformScreen();
        // 116.391 falls in 3-degree zone 39 (116.391 / 3 ≈ 38.8, central meridian 117). X
        // therefore carries the zone number 39 ahead of an easting of 447868.912 m, which is below
        // 500000 because the point lies west of 117.
        String[] bj54 = convert(screen, R.id.tv_bj_54, R.id.tv_dai_3, "116.391", "39.907");
        assertEquals("X：39447868.912", bj54[0]);
        assertEquals("Y：4419426.215", bj54[1]);
        // The same point on the Xi'an 80 datum moves about 55.5 m from Beijing 54 (447924.459
        // against 447868.912). CGCS2000 moves it a further 0.024 m.
        assertEquals("X：39447924.459", convert(screen, R.id.tv_xa_80, R.id.tv_dai_3, "116.391", "39.907")[0]);
        assertEquals("X：39447924.483", convert(screen, R.id.tv_2000, R.id.tv_dai_3, "116.391", "39.907")[0]);
        // a position filled in with more than eight decimals takes no further digit
        EditText lon = screen.findViewById(R.id.et_lon_d);
        lon.setText("116.39101234567");
        lon.append("8");
        assertEquals("116.39101234567", lon.getText().toString());
        // Whatever the length limit lets through, a lone decimal point must still be refused when
        // the conversion starts.
        lon.setText(".");
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals("a lone point is no number", "输入信息有误", toast());
    }

    @Test
    public void zonesOfSixDegrees() {
        ProjTransformActivity screen = transformScreen();
        // 114.5 / 6 ≈ 19.1 gives 6-degree zone 20, whose central meridian is 20 × 6 − 3 = 117. The
        // easting 260157.782 lies 239842 m short of 500000, 2.5 degrees west of that meridian.
        assertEquals("zone 20, central meridian 117", "X：20260157.782",
                convert(screen, R.id.tv_bj_54, R.id.tv_dai_6, "114.5", "30.6")[0]);
    }

    private void tapMap(LatLng at) {
        // Projects the coordinate to screen pixels with the map's current camera, so the camera
        // must be set before tapping.
        android.graphics.PointF p = map.getProjection().toScreenLocation(at);
        MapView view = main.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, so the map reads a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void measureALineAndAnArea() {
        // The camera is fixed first so that the screen points below land on a known area at zoom
        // 14.
        map.setCameraPosition(new com.mapbox.mapboxsdk.camera.CameraPosition.Builder().target(new LatLng(41.15, 114.70)).zoom(14).build());
        main.findViewById(R.id.tv_tools).performClick();
        latest().findViewById(R.id.ll_measure_line).performClick();
        // Both points come from screen pixels (100,100) and (200,300), so they are on screen
        // whatever the projection gives.
        LatLng a = map.getProjection().fromScreenLocation(new android.graphics.PointF(100, 100));
        LatLng b = map.getProjection().fromScreenLocation(new android.graphics.PointF(200, 300));
        tapMap(a);
        tapMap(b);
        // The shown length must equal AMap's line distance between the two points, formatted to
        // one decimal in the China locale.
        float expected = com.amap.api.maps.AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(a.getLatitude(), a.getLongitude()),
                new com.amap.api.maps.model.LatLng(b.getLatitude(), b.getLongitude()));
        assertEquals(String.format(java.util.Locale.CHINA, "长度：%.1f米", expected),
                ((TextView) main.findViewById(R.id.tv_measure)).getText().toString());
        // While measuring, the map holds a source named "measure" for the drawn line.
        assertTrue(map.getSource("measure") != null);

        main.findViewById(R.id.tv_tools).performClick();
        latest().findViewById(R.id.ll_measure_area).performClick();
        tapMap(a);
        tapMap(b);
        // A third point at (100,300) closes a triangle with a and b, so the area must be more than
        // zero.
        tapMap(map.getProjection().fromScreenLocation(new android.graphics.PointF(100, 300)));
        String area = ((TextView) main.findViewById(R.id.tv_measure)).getText().toString();
        assertTrue(area, area.startsWith("面积：") && !area.equals("面积：0.0平方米"));
        // Ending the measurement removes the "measure" source and hides the measuring bar.
        main.findViewById(R.id.tv_measure_end).performClick();
        assertEquals(null, map.getSource("measure"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_measure).getVisibility());
    }

    @Test
    public void sendSosToTheEmergencyContacts() throws Exception {
        // The fix's longitude must reappear in the SOS text below.
        com.amap.api.location.AMapLocation fix = TestSupport.gpsFix(41.15, 114.70, 10);
        main.findViewById(R.id.tv_tools).performClick();
        latest().findViewById(R.id.ll_help).performClick();
        EmergencyActivity sos = TestSupport.open(shadowOf(main).getNextStartedActivity());
        // The add-contact dialog reuses the et_lon and et_lat fields for the name and the phone
        // number.
        String[][] people = {{"王五", "13900000001"}, {"赵六", "13900000002"}};
        for (String[] person : people) {
            sos.findViewById(R.id.tv_add).performClick();
            Dialog add = latest();
            ((EditText) add.findViewById(R.id.et_lon)).setText(person[0]);
            ((EditText) add.findViewById(R.id.et_lat)).setText(person[1]);
            add.findViewById(R.id.tv_start).performClick();
        }
        assertEquals(2, ContactsModel.quearyAllByUID("u1").size());
        assertEquals(2, ((ListView) sos.findViewById(R.id.mylist)).getAdapter().getCount());

        // The address is set on the current location so that the message can be checked to end
        // with it.
        com.mirezo.freemeso.util.LocationUtil.getInstance().getmCurrentLocation().setAddress("河北省张家口市张北县公会镇风电场进场道路");
        // the phone's SMS service, which the host lacks, so that the platform can split a long text
        Class<? extends android.os.IInterface> isms = Class.forName("com.android.internal.telephony.ISms").asSubclass(android.os.IInterface.class);
        // The proxy answers int methods with 1, boolean methods with false and IBinder methods
        // with a new Binder, and every other method with null. That is enough for SmsManager to
        // reach the shadow.
        org.robolectric.shadows.ShadowServiceManager.addBinderService("isms", isms, isms.cast(java.lang.reflect.Proxy.newProxyInstance(
                isms.getClassLoader(), new Class<?>[]{isms}, (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == android.os.IBinder.class ? new android.os.Binder() : null)));
        sos.findViewById(R.id.tv_go).performClick();
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        // All parts of the last multipart send are joined, so the start and end checks cover the
        // whole text.
        org.robolectric.shadows.ShadowSmsManager.TextMultipartParams last = shadowOf(sms).getLastSentMultipartTextMessageParams();
        String text = String.join("", last.getParts());
        assertTrue(text.startsWith("您好：紧急情况发送SOS"));
        assertTrue(text.contains(String.valueOf(fix.getLongitude())) && text.endsWith("地址:河北省张家口市张北县公会镇风电场进场道路"));
        assertTrue("longer than one message", last.getParts().size() > 1);
        // The last send goes to the second contact added, so both contacts are messaged and the
        // second one comes last.
        assertEquals("13900000002", last.getDestinationAddress());
    }

    @Test
    public void theTrackWidthAndColoursAreUsedFromThenOn() {
        // A type-0 road line of p1 is stored before the new intent, so that the activity reloads
        // the project with this line.
        ProjectRoadLineModel line = new ProjectRoadLineModel();
        line.setPid("p1");
        line.setType(0);
        ProjectRoadLineModel.insert(line);
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("projectid", "p1").putExtra("isEdit", true));
        main.findViewById(R.id.tv_width).performClick();
        Dialog width = latest();
        // The width bar starts at the width held in ConstantValues.
        assertEquals("opens at the current width", ConstantValues.CURRENT_TRACE_WIDTH, ((SeekBar) width.findViewById(R.id.search_bar)).getProgress());
        ((SeekBar) width.findViewById(R.id.search_bar)).setProgress(5);
        width.findViewById(R.id.tv_start).performClick();
        assertEquals(5, ConstantValues.CURRENT_TRACE_WIDTH);
        // The chosen width 5 shows as 15f on the p1 background line layer.
        assertEquals(15f, map.getLayer("linelayer_bg_p1").getProperty("line-width"));

        main.findViewById(R.id.tv_color).performClick();
        // The intent is kept so that the colour screen's result can be handed back to MainActivity
        // later.
        org.robolectric.shadows.ShadowActivity.IntentForResult toColours = shadowOf(main).getNextStartedActivityForResult();
        ColorSelectedActivity colours = TestSupport.open(toColours.intent);
        ColorPickerView picker = colours.findViewById(R.id.cpv_color);
        // The picker gets a 240 × 240 size so that the touch at (230,120) falls inside it. colorAt
        // then reads the colour under that same point.
        picker.layout(0, 0, 240, 240);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 230, 120, 0));
        int chosen = picker.colorAt(230, 120);
        // the row the picked colour goes to
        colours.findViewById(R.id.ll_jcl).performClick();
        colours.findViewById(R.id.tv_sure).performClick();
        // The alpha byte is dropped and six uppercase hex digits are kept, so 0xFF12AB34 becomes
        // "#12AB34".
        String hex = String.format("#%06X", 0xFFFFFF & chosen);
        assertEquals(hex, SPLightweightDBUtil.getInstance().getStringData("color_jcl", null));
        assertEquals(hex, ConstantValues.CURRENT_COLOR_JCL);
        assertNotEquals("the track keeps its colour", hex, ConstantValues.CURRENT_TRACE_COLOR);
        // Even result code 0 with no data is enough for MainActivity to recolour the line layer of
        // the stored line with the saved jcl colour.
        shadowOf(main).receiveResult(toColours.intent, 0, null);
        assertEquals(hex, map.getLayer("linelayer_bg_" + line.getId()).getProperty("line-color"));
    }
}
