/*
 * Exercises offline maps through MainActivity. It covers choosing zoom levels and downloading the
 * visible area, saving satellite tiles as files, listing areas and going to one, and a stand-alone
 * tile downloader. setUp clears every stored offline area before launching the activity and places
 * the camera at zoom 14 over 41.15 N, 114.70 E. The download tests therefore start from an empty
 * table and a known screen area. Progress is followed by polling the OfflineMapModel rows until a
 * record reaches status 1, and files are checked by counting them on disk.
 */
package com.mirezo.freemeso.util.offlinemap;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.db.OfflineMapModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.OfflineMapActivity;
import com.mirezo.freemeso.offlinemap.MapRouge;
import com.mirezo.freemeso.offlinemap.projection.ProjMercator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline maps: a region for the map, satellite tiles to files, the area list, the desktop tool. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MapboxMap map;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.server();
        // The table is emptied before launch so that the awaits below can count the new record as
        // the only one.
        OfflineMapModel.cleanAll();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        TestSupport.await(() -> map.getStyleUrl() != null);
        // The visible area at this camera is what the download tests turn into a region.
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(41.15, 114.70)).zoom(14).build());
    }

    /**
     * The touch runs at y = 5 inside the 40 px high bar, moving from x "from" to x "to" in three
     * events 10 ms apart.
     */
    private static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 5, 0));
    }

    @Test
    public void chooseLevelsAndDownloadTheAreaOnScreen() {
        main.findViewById(R.id.tv_offline).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.search_bar);
        // A 1000 px wide bar makes the handle positions easy to read: the minimum handle goes from
        // the left end to the middle, and the maximum from the right end to three quarters.
        bar.layout(0, 0, 1000, 40);
        drag(bar, 0, 500);
        drag(bar, 1000, 750);
        assertEquals("the levels from the handles", "9级", ((TextView) dialog.findViewById(R.id.tv_min)).getText().toString());
        assertEquals("13级", ((TextView) dialog.findViewById(R.id.tv_max)).getText().toString());
        dialog.findViewById(R.id.tv_start).performClick();
        TestSupport.await(() -> OfflineMapModel.quearyAll().size() == 1);
        // Moves the main looper's clock on by three seconds, so that work posted with a delay runs
        // before the status is polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.await(() -> OfflineMapModel.quearyAll().get(0).getStatus() == 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is looked up by its id 17 and must use the "offline"
        // channel.
        Notification n = shadowOf(nm).getNotification(17);
        assertEquals("offline", n.getChannelId());
        assertEquals("离线地图下载完成", shadowOf(n).getContentText().toString());
    }

    @Test
    public void satelliteTilesOfTheAreaGoToFiles() {
        main.findViewById(R.id.tv_satellite).performClick();
        TestSupport.await(() -> OfflineMapModel.quearyAll().size() == 1 && OfflineMapModel.quearyAll().get(0).getStatus() == 1);
        // Bounds are stored as "minLon,minLat,maxLon,maxLat". Tile rows count downward from the
        // north, so the row span is tileY(south) − tileY(north).
        String[] b = OfflineMapModel.quearyAll().get(0).getBounds().split(",");
        ProjMercator p = new ProjMercator();
        int expected = 0;
        // Sums the tiles of levels 15, 16 and 17. Each level adds (columns + 1) × (rows + 1) over
        // the bounds.
        for (int z = 15; z < 18; z++) {
            expected += (p.tileX(Double.parseDouble(b[2]), z) - p.tileX(Double.parseDouble(b[0]), z) + 1)
                    * (p.tileY(Double.parseDouble(b[1]), z) - p.tileY(Double.parseDouble(b[3]), z) + 1);
        }
        int z = 17;
        // The north-west tile at level 17, stored as free/z/x/y.png under external storage.
        File tile = new File(Environment.getExternalStorageDirectory(), "free/" + z + "/" + p.tileX(Double.parseDouble(b[0]), z) + "/"
                + p.tileY(Double.parseDouble(b[3]), z) + ".png");
        assertTrue(tile.getPath(), tile.length() > 0);
        // The file count must equal the expected tile count exactly, so each tile is written once
        // and nothing else is left under "free".
        assertEquals(expected, count(new File(Environment.getExternalStorageDirectory(), "free")));
    }

    /**
     * Counts plain files under a folder, at any depth, without counting the folders. A missing
     * folder, for which listFiles gives null, counts as 0.
     */
    private static int count(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                n += f.isDirectory() ? count(f) : 1;
            }
        }
        return n;
    }

    @Test
    public void listTheAreasSwitchOneAndGoToIt() {
        OfflineMapModel area = new OfflineMapModel();
        area.setId("a1");
        area.setName("2026-12-01 10:00:00");
        area.setBounds("114.6,41.1,114.8,41.2");
        area.setStatus(1);
        OfflineMapModel.insert(area);
        // The same object is stored again under a new id, giving two areas a1 and a2 with the same
        // name, bounds and status.
        area.setId("a2");
        OfflineMapModel.insert(area);
        main.findViewById(R.id.tv_offline_list).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        OfflineMapActivity list = TestSupport.open(toList.intent);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // Measuring and laying out the list makes the RecyclerView create its rows, so
        // getChildAt(0) has a row to act on.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 800);
        View row = rows.getChildAt(0);
        ((Switch) row.findViewById(R.id.switch_lock)).setChecked(true);
        assertEquals(2, OfflineMapModel.quearyAll().get(0).getStatus());
        row.findViewById(R.id.tv_look).performClick();
        // The result carries the centre of the bounds: (114.6 + 114.8) / 2 = 114.7 and (41.1 +
        // 41.2) / 2 = 41.15.
        assertEquals(0x80, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(114.7, result.getDoubleExtra("lon", 0), 1e-9);
        assertEquals(41.15, result.getDoubleExtra("lat", 0), 1e-9);
        // Handing the 0x80 result to MainActivity moves its camera to the returned latitude.
        shadowOf(main).receiveResult(toList.intent, 0x80, result);
        assertEquals(41.15, map.getCameraPosition().target.getLatitude(), 1e-9);
        // the row's holder, recycled for the other area, leaves the first one as it was
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(rows.getChildViewHolder(row), 1);
        assertEquals(2, OfflineMapModel.quearyAll().get(0).getStatus());
    }

    @Test
    public void theDesktopToolDownloadsItsTiles() {
        // MapRouge writes to this fixed absolute folder. The test counts the files there and
        // deletes the folder afterwards.
        File folder = new File("/Users/example/Work/beijing/");
        MapRouge.main(new String[0]);
        // 116.3-116.4 E, 39.95-40.2 N: one tile a level up to 9, then 2 x 2 at 10, 2 x 3 at 11, 2 x 5 at 12
        assertEquals(9 + 4 + 6 + 10, count(folder));
        assertTrue(new File(folder, "12/3371/1547.png").length() > 0);
        assertTrue(new File(folder, "12/3372/1551.png").length() > 0);
        // Removed so that a later run counts only its own tiles.
        deleteTree(folder);
    }

    /**
     * Deletes children before their folder, because File.delete does not remove a directory that
     * still holds files.
     */
    private static void deleteTree(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
