/*
 * Drives the photo screens end to end under Robolectric, with a project p1 and one point in the
 * database and fake orientation and accelerometer sensors. The main test follows one photo from
 * the map's add-point button to the camera, then the drawing screen, then a new point. At each hop
 * it takes the started activity's intent and opens the next screen with it, so the extras carry
 * the position, direction and file path between screens. The other tests seed photo rows with
 * photoFile and addPhoto. They open the point screen, then check its photo grid for hand-back,
 * paging and editing, and long-press delete. The last test checks the direction text.
 */
package com.mirezo.freemeso.media;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.DrawPictureActivity;
import com.mirezo.freemeso.main.PointAttActivity;
import com.mirezo.freemeso.main.TakePhotoActivity1;
import com.mirezo.freemeso.view.VerticalSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import cn.hzw.doodle.DoodleView;
import io.fotoapparat.Fotoapparat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos of a point: taking one from the map, drawing on it, adding, viewing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * The point inserted in setUp; addPhoto and pointScreen both key on its id.
     */
    private ProjectPointModel point;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.server();
        ProjectModel project = new ProjectModel();
        project.setId("p1");
        ProjectModel.insert(project);
        // the device's compass and accelerometer
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE));
        sensors.addSensor(sensor(Sensor.TYPE_ORIENTATION));
        sensors.addSensor(sensor(Sensor.TYPE_ACCELEROMETER));
        point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel("桥头");
        point.setType(1);
        ProjectPointModel.insert(point);
    }

    private static Sensor sensor(int type) {
        return org.robolectric.shadows.ShadowSensor.newInstance(type);
    }

    /** The phone held upright, facing the azimuth. */
    private static void turnTo(TakePhotoActivity1 camera, float azimuth) {
        // The accelerometer event goes first, with gravity along the y axis, so the screen sees
        // the phone upright before the azimuth arrives as the first orientation value.
        ShadowSensorManager shadow = shadowOf((SensorManager) camera.getSystemService(android.content.Context.SENSOR_SERVICE));
        shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 9.8f, 0}).build());
        shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensor(Sensor.TYPE_ORIENTATION)).setValues(new float[]{azimuth, 0, 0}).build());
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException if the name is absent there.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0; callers send DOWN, MOVE and
        // UP as separate events.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Saves the drawing and returns the intent it hands to the point screen. */
    private static Intent finish(DrawPictureActivity draw) {
        // Saving runs until the screen finishes, so the next started activity is read only after
        // isFinishing holds.
        draw.findViewById(R.id.tv_finish).performClick();
        TestSupport.await(draw::isFinishing);
        return shadowOf(draw).getNextStartedActivity();
    }

    @Test
    public void takeAPhotoFromTheMapDrawOnItAndKeepItWithTheNewPoint() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("projectid", "p1").putExtra("isEdit", true)).setup().get();
        // The reading must arrive before the add-point click so the camera intent carries its
        // position.
        TestSupport.gpsFix(41.15, 114.70, 10);
        main.findViewById(R.id.tv_add_point).performClick();
        Intent toCamera = shadowOf(main).getNextStartedActivity();
        assertEquals(TakePhotoActivity1.class.getName(), toCamera.getComponent().getClassName());
        // The intent carries 41.15 as fed, not the offset-datum value.
        assertEquals("the fix as WGS-84", 41.15, toCamera.getDoubleExtra("lat", 0), 1e-5);
        assertEquals(1, toCamera.getIntExtra("type", 0));

        ActivityController<TakePhotoActivity1> cameraController = Robolectric.buildActivity(TakePhotoActivity1.class, toCamera).setup();
        TakePhotoActivity1 camera = cameraController.get();
        // The private camera object is read by reflection so its zoom and lens can be checked.
        Fotoapparat fotoapparat = (Fotoapparat) field(camera, "fotoapparat");
        assertTrue(fotoapparat.isStarted());
        turnTo(camera, 30);
        // An azimuth of 30 degrees falls in the northeast sector, shown as 东北 30°.
        assertEquals("东北 30°", ((TextView) camera.findViewById(R.id.tv_direction)).getText().toString());
        VerticalSeekBar zoom = camera.findViewById(R.id.verticalSeekBar);
        // The seek bar has no size until laid out; a touch at y = 100 on a 200-px bar is the
        // midpoint, giving zoom 0.5.
        zoom.layout(0, 0, 40, 200);
        touch(zoom, MotionEvent.ACTION_DOWN, 20, 100);
        touch(zoom, MotionEvent.ACTION_UP, 20, 100);
        assertEquals("half way up", 0.5f, fotoapparat.getZoom(), 0.01);
        camera.findViewById(R.id.iv_rotate).performClick();
        assertTrue("the front lens", fotoapparat.isFront());
        camera.findViewById(R.id.capture).performClick();
        // Capture finishes later; peek waits without taking the intent, and getNext then takes it.
        TestSupport.await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent toDraw = shadowOf(camera).getNextStartedActivity();
        assertEquals("东北 30°", toDraw.getStringExtra("direction"));
        assertTrue(new File(toDraw.getStringExtra("path")).length() > 0);

        DrawPictureActivity draw = TestSupport.open(toDraw);
        draw.findViewById(R.id.iv_draw).performClick();
        FrameLayout frame = draw.findViewById(R.id.frameLayout);
        DoodleView doodle = (DoodleView) frame.getChildAt(0);
        // The canvas is laid out at 640 × 480 so the touches below land inside it.
        doodle.layout(0, 0, 640, 480);
        int items = doodle.getAllItem().size();
        draw.findViewById(R.id.ll_draw).performClick();
        touch(doodle, MotionEvent.ACTION_DOWN, 100, 100);
        touch(doodle, MotionEvent.ACTION_MOVE, 300, 120);
        touch(doodle, MotionEvent.ACTION_UP, 300, 120);
        assertEquals("a stroke", items + 1, doodle.getAllItem().size());
        draw.findViewById(R.id.ll_text).performClick();
        touch(doodle, MotionEvent.ACTION_DOWN, 200, 300);
        touch(doodle, MotionEvent.ACTION_UP, 200, 300);
        Dialog input = ShadowDialog.getLatestDialog();
        // The text is entered with spaces around it.
        TestSupport.findAll(input.getWindow().getDecorView(), android.widget.EditText.class).get(0).setText(" 限高4.5米 ");
        ((android.app.AlertDialog) input).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is read only once the dialog has closed, so the text item is in place.
        TestSupport.await(() -> !input.isShowing());
        assertEquals("a text", items + 2, doodle.getAllItem().size());
        draw.findViewById(R.id.ll_label).performClick();
        // A label image is chosen first; the tap that follows places it as a stamp.
        draw.findViewById(R.id.iv_image2).performClick();
        touch(doodle, MotionEvent.ACTION_DOWN, 400, 50);
        touch(doodle, MotionEvent.ACTION_UP, 400, 50);
        assertEquals("a stamp", items + 3, doodle.getAllItem().size());
        draw.findViewById(R.id.ll_redo).performClick();
        // The click on ll_redo takes away the last item, the stamp, leaving the stroke and the
        // text.
        assertEquals("undone", items + 2, doodle.getAllItem().size());

        Intent toPoint = finish(draw);
        // After saving, the direction text appears exactly once, so saving does not stamp it a
        // second time.
        assertEquals("the direction once", 1, doodle.getAllItem().stream()
                .filter(i -> i instanceof cn.hzw.doodle.DoodleText && "东北 30°".equals(((cn.hzw.doodle.DoodleText) i).getText())).count());
        String saved = toPoint.getStringExtra("path");
        assertTrue(saved.startsWith(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Doodle").getAbsolutePath()));
        assertTrue(saved.endsWith(".jpg") && new File(saved).length() > 0);
        assertEquals(41.15, toPoint.getDoubleExtra("lat", 0), 1e-5);

        // The point screen reads the current project; the photo row below must carry p1.
        ConstantValues.CURRENT_PROJECT_ID = "p1";
        PointAttActivity att = TestSupport.open(toPoint);
        // The id of the point created from the incoming intent is read from the screen's private
        // field.
        String newPointId = ((ProjectPointModel) field(att, "projectPointModel")).getId();
        Vector<ProjectPointFileModel> photos = ProjectPointFileModel.quearyAllByTypeAndPId(0, newPointId);
        assertEquals(1, photos.size());
        assertEquals(saved, photos.get(0).getPath());
        assertEquals("p1", photos.get(0).getProject_id());
    }

    private static String photoFile(String name) throws Exception {
        // Writes a 64 × 48 JPEG at quality 90 into DCIM/Doodle, creating the folder, and returns
        // the absolute path; the same name overwrites.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Doodle/" + name);
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private void addPhoto(String path) {
        // Type 0 marks a photo, which is the type every photo query here uses.
        ProjectPointFileModel photo = new ProjectPointFileModel();
        photo.setPid(point.getId());
        photo.setType(0);
        photo.setPath(path);
        photo.setProject_id("p1");
        ProjectPointFileModel.insert(photo);
    }

    private ActivityController<PointAttActivity> pointScreen() {
        return Robolectric.buildActivity(PointAttActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointAttActivity.class).putExtra("pid", point.getId())).setup();
    }

    private static View tile(PointAttActivity att, int index) {
        RecyclerView photos = att.findViewById(R.id.recycleView_photo);
        // A RecyclerView creates no children until measured and laid out; the height spec 0 is
        // UNSPECIFIED, so the rows take their own height.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 1080, 2000);
        return photos.getChildAt(index).findViewById(R.id.rl_item);
    }

    @Test
    public void anotherPhotoLandsOnTheOpenPoint() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), PointAttActivity.class), 0);
        // singleTask is what lets newIntent below reach the screen already open.
        assertEquals("the open point screen takes the photo", ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        addPhoto(photoFile("a.jpg"));
        ActivityController<PointAttActivity> controller = pointScreen();
        PointAttActivity att = controller.get();
        // With one photo, the tile at index 1 comes after it and starts the camera for a result.
        tile(att, 1).performClick();
        assertEquals(TakePhotoActivity1.class.getName(), shadowOf(att).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the camera and the drawing screen hand the photo back to the screen already open
        controller.newIntent(new Intent(att, PointAttActivity.class).putExtra("path", photoFile("b.jpg")));
        assertEquals(2, ProjectPointFileModel.quearyAllByTypeAndPId(0, point.getId()).size());
        // Still one point: the hand-back did not create another.
        assertEquals(1, ProjectPointModel.quearyAllByProjectID("p1").size());
    }

    @Test
    public void viewThePhotosPageByPageAndAnnotateOne() throws Exception {
        String a = photoFile("a.jpg");
        String b = photoFile("b.jpg");
        String c = photoFile("c.jpg");
        addPhoto(a);
        addPhoto(b);
        addPhoto(c);
        ActivityController<PointAttActivity> controller = pointScreen();
        PointAttActivity att = controller.get();
        tile(att, 1).performClick();
        Intent toView = shadowOf(att).getNextStartedActivity();
        // The paths come in insert order.
        assertEquals(new ArrayList<>(java.util.List.of(a, b, c)), toView.getStringArrayListExtra("paths"));
        DrawPictureActivity view = TestSupport.open(toView);
        // The counter is the 1-based position over the count: tile 1 of three gives 2/3.
        assertEquals("2/3", ((TextView) view.findViewById(R.id.tv_photo_num)).getText().toString());
        ViewPager pager = view.findViewById(R.id.viewPager);
        assertEquals("the tapped photo shows first", 1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) view.findViewById(R.id.tv_photo_num)).getText().toString());
        // Editing takes the page now shown, c, not the tapped b.
        view.findViewById(R.id.tv_edit).performClick();
        assertEquals(c, field(view, "mPath"));
        assertEquals("one canvas, the photo edited", 1, ((FrameLayout) view.findViewById(R.id.frameLayout)).getChildCount());
        Intent back = finish(view);
        // The drawing's result intent is handed to the open point screen.
        controller.newIntent(back);
        Vector<ProjectPointFileModel> photos = ProjectPointFileModel.quearyAllByTypeAndPId(0, point.getId());
        // 3 + 1 = 4: the edited photo is added as a new row and c stays.
        assertEquals("a new photo, the old ones kept", 4, photos.size());
    }

    @Test
    public void deleteAPhotoWithALongPress() throws Exception {
        String a = photoFile("a.jpg");
        addPhoto(a);
        PointAttActivity att = pointScreen().get();
        tile(att, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除该照片", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming in the dialog removes the photo's row.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(0, ProjectPointFileModel.quearyAllByTypeAndPId(0, point.getId()).size());
    }

    @Test
    public void theDirectionTextFollowsTheSensor() {
        // The camera is opened with no extras, only to read the direction text.
        ActivityController<TakePhotoActivity1> controller = Robolectric.buildActivity(TakePhotoActivity1.class).setup();
        TakePhotoActivity1 camera = controller.get();
        TextView direction = camera.findViewById(R.id.tv_direction);
        // Sectors are 45 degrees wide and centred on the compass points: 22.4 is still 北 and 22.5
        // is 东北, while 359 wraps back to 北. Degrees are cut, not rounded, so 22.5 shows 22 and
        // 202.5 shows 202.
        float[] azimuths = {0, 22.4f, 22.5f, 90, 200, 202.5f, 300, 359};
        String[] texts = {"北 0°", "北 22°", "东北 22°", "东 90°", "南 200°", "西南 202°", "西北 300°", "北 359°"};
        for (int i = 0; i < azimuths.length; i++) {
            turnTo(camera, azimuths[i]);
            assertEquals(texts[i], direction.getText().toString());
        }
        // The manager is taken before destroy so its listeners can still be checked afterwards.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) camera.getSystemService(android.content.Context.SENSOR_SERVICE);
        controller.destroy();
        assertTrue("the sensors are let go when the camera closes", shadowOf(sensors).getListeners().isEmpty());
    }
}
