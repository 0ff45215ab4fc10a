/*
 * Robolectric tests that fill in the point and road-line attribute screens through their views,
 * then check what was stored in the database models and what MainActivity's map shows. setUp
 * clears all state and registers project p1 as current. Tests open the point screen in one of two
 * ways: for a new point built from coordinates and a photo path, or for a stored point by its id.
 * pick drives whichever NumberPicker dialog opened last. Intents and results that the attribute
 * screens produce are fed into a MainActivity to check markers, line colours and removed sources.
 */
package com.mirezo.freemeso.point;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.BaseObstacleModel;
import com.mirezo.freemeso.db.PointObstacleModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.PointAttActivity;
import com.mirezo.freemeso.main.TraceLineAttActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A point's and a road line's attributes, and what the map does with them. */
@RunWith(RobolectricTestRunner.class)
public class PointAttTest {

    /**
     * Kept as a field so a test can change its status later and write it back with
     * ProjectModel.update, as the read-only check does.
     */
    private ProjectModel project;

    @Before
    public void setUp() {
        // Reset has to run before the project is inserted, so no rows or static values from an
        // earlier test remain.
        TestSupport.reset();
        project = new ProjectModel();
        project.setId("p1");
        // The project starts in the download status. The editing test checks that a save moves it
        // to done, and later switches it to right to get the read-only screen.
        project.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
        ProjectModel.insert(project);
        // The first test finds its newly saved point by querying p1, so a new point takes this
        // global id as its project.
        ConstantValues.CURRENT_PROJECT_ID = "p1";
    }

    /**
     * No pid extra is given, so the screen opens for a new point. The first test expects a default
     * label to be filled in and a file row holding this photo path. setup() runs the activity
     * through create, start and resume.
     */
    private static PointAttActivity newPoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointAttActivity.class)
                .putExtra("lon", 114.7).putExtra("lat", 41.15).putExtra("alt", 1400.0).putExtra("path", "/sdcard/DCIM/Doodle/1.jpg");
        return Robolectric.buildActivity(PointAttActivity.class, intent).setup().get();
    }

    /**
     * Passing only a pid opens a stored point. The same helper serves both the editable case and
     * the read-only case; which one appears depends on the project's status.
     */
    private static PointAttActivity existing(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointAttActivity.class).putExtra("pid", pid);
        return Robolectric.buildActivity(PointAttActivity.class, intent).setup().get();
    }

    /**
     * Sets the pickers of the latest dialog in view order, column i to indices[i]. Columns beyond
     * the given indices keep their current values, and more indices than columns would throw from
     * List.get.
     */
    private static void pick(int... indices) {
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> columns = TestSupport.findAll(picker.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < indices.length; i++) {
            columns.get(i).setValue(indices[i]);
        }
        // The choice is committed through the confirm button, found by its text. On Android,
        // setValue does not call the picker's change listener.
        TestSupport.findByText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void saveANewTollGateAndSeeItOnTheMap() {
        // A new point screen comes up with a label already filled in.
        PointAttActivity activity = newPoint();
        assertEquals("路障点1", ((EditText) activity.findViewById(R.id.et_lable)).getText().toString());
        activity.findViewById(R.id.et_type).performClick();
        // Index 1 is the second type entry. It shows the width row, and the point is later saved
        // with type 2.
        pick(1);
        assertEquals("高速口", ((EditText) activity.findViewById(R.id.et_type)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_width).getVisibility());
        // Saving before any subpart checkbox is ticked is refused with a toast.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("子件不能为空", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_1)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_3)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_width)).setText(".");
        // "." alone is not a number, so the save is rejected and, as the next assert checks, no
        // point row is written.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("a lone point is no width", "输入信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProjectPointModel.quearyAllByProjectID("p1").size());
        ((EditText) activity.findViewById(R.id.et_width)).setText("4.5");
        ((EditText) activity.findViewById(R.id.et_height)).setText("5");
        ((EditText) activity.findViewById(R.id.et_msg)).setText("收费站限宽");
        // All inputs are valid now: subparts 1 and 3, width 4.5, height 5 and a message.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ProjectPointModel saved = ProjectPointModel.quearyAllByProjectID("p1").get(0);
        assertEquals(2, saved.getType());
        // Ticking cb_1 and cb_3 stores their codes joined with ";", and their names in the same
        // order.
        assertEquals("1;3", saved.getSubpartTypes());
        assertEquals("机舱;叶片", saved.getSubpartNames());
        assertEquals(4.5f, saved.getWidth(), 0);
        // The longitude is stored as a float, so it is compared against the double extra 114.7
        // with a 1e-4 tolerance.
        assertEquals(114.7f, saved.getLon(), 1e-4);
        // The photo path from the intent becomes a file row of type 0 linked to the new point's
        // id.
        assertEquals("the photo it was made from", "/sdcard/DCIM/Doodle/1.jpg",
                ProjectPointFileModel.quearyAllByTypeAndPId(0, saved.getId()).get(0).getPath());

        // After a save the screen starts an intent carrying resultCode 32. That intent is used to
        // build a fresh MainActivity.
        Intent toMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(32, toMap.getIntExtra("resultCode", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMap).setup().get();
        MapboxMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        // Markers appear only after the map has loaded, so the test waits. The marker's snippet
        // holds the point id.
        TestSupport.await(() -> map.getMarkers().size() == 1);
        assertEquals(saved.getId(), map.getMarkers().get(0).getSnippet());
    }

    @Test
    public void aPointTakesObstaclesFromTheDictionary() {
        // Each row is code, content, parent code, price. o1 hangs under "obstacle" and has child
        // o11, whose children o111 and o112 carry prices. o2 has no children.
        String[][] rows = {{"o1", "道路障碍", "obstacle", null}, {"o11", "限高", "o1", null}, {"o111", "限高杆拆除", "o11", "1200"},
                {"o112", "限高架改造", "o11", "5000"}, {"o2", "其他", "obstacle", null}};
        for (String[] row : rows) {
            BaseObstacleModel m = new BaseObstacleModel();
            m.setCode(row[0]);
            m.setContent(row[1]);
            m.setParent_code(row[2]);
            m.setUnit("处");
            m.setActualUnitPrice(row[3]);
            BaseObstacleModel.insert(m);
        }
        PointAttActivity activity = newPoint();
        activity.findViewById(R.id.tv_add).performClick();
        // The obstacle dialog only shows after its data is loaded, so the test waits until its
        // pickers exist.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && !TestSupport.findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).isEmpty());
        // Index 1 on the first column is o2, which has nothing below it, so no obstacle row is
        // written.
        pick(1);
        assertEquals("an entry with nothing below it gives none", 0, PointObstacleModel.quearyAll().size());
        activity.findViewById(R.id.tv_add).performClick();
        // The isShowing check keeps the wait from matching the first dialog, which has already
        // been dismissed.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !TestSupport.findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).isEmpty());
        // The path is o1, then o11, then its second child o112. The row gets o112's content, its
        // price 5000 and a count of "1".
        pick(0, 0, 1);
        java.util.List<PointObstacleModel> obstacles = new java.util.ArrayList<>();
        for (PointObstacleModel m : PointObstacleModel.quearyAll()) {
            obstacles.add(m);
        }
        assertEquals(1, obstacles.size());
        assertEquals("限高架改造", obstacles.get(0).getThrid_content());
        assertEquals("5000", obstacles.get(0).getActualUnitPrice());
        assertEquals("1", obstacles.get(0).getCount());
    }

    @Test
    public void editingAPointMovesItsProjectToDoneAndAnApprovedOneIsReadOnly() {
        // A stored point of type 1 under p1. After insert, getId gives the id that existing()
        // opens.
        ProjectPointModel point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel("桥头");
        point.setType(1);
        ProjectPointModel.insert(point);
        PointAttActivity activity = existing(point.getId());
        ((EditText) activity.findViewById(R.id.et_lable)).setText("");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_lable)).setText("桥尾");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("桥尾", ProjectPointModel.quearyAllByID(point.getId()).get(0).getLabel());
        // A successful edit moves the project from download to done.
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_DONE, ProjectModel.quearyByID("p1").get(0).getStatus());
        // The same code, 64, is set as the activity result and also sent as the resultCode extra
        // of the started intent.
        assertEquals("the map that opened it gets the result", 64, shadowOf(activity).getResultCode());
        assertEquals(64, shadowOf(activity).getNextStartedActivity().getIntExtra("resultCode", 0));

        // Once the project status is right, reopening the point hides the save button and disables
        // the fields.
        project.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
        ProjectModel.update(project);
        PointAttActivity readOnly = existing(point.getId());
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_save).getVisibility());
        assertFalse(readOnly.findViewById(R.id.et_lable).isEnabled());
    }

    @Test
    public void deleteAPointAndItsMarkerGoes() {
        ProjectPointModel point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel("桥头");
        point.setType(1);
        ProjectPointModel.insert(point);
        // MainActivity opened on p1 in edit mode shows the stored point as its only marker.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("projectid", "p1").putExtra("isEdit", true)).setup();
        MapboxMap map = ((MapView) mainController.get().findViewById(R.id.mapView)).getMap();
        TestSupport.await(() -> map.getMarkers().size() == 1);

        PointAttActivity activity = existing(point.getId());
        // Delete first asks for confirmation in a dialog, and tv_sure confirms it.
        activity.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除该点所有信息", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(0, ProjectPointModel.quearyAllByID(point.getId()).size());
        assertTrue(activity.isFinishing());
        // The intent that the attribute screen starts after deleting is delivered to the running
        // MainActivity through newIntent, and the marker is gone afterwards.
        mainController.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void aRoadLineIsNamedKeepsItsTypeOrIsDeleted() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("projectid", "p1").putExtra("isEdit", true)).setup();
        MainActivity main = mainController.get();
        MapboxMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        // Recording is only used after the map style has loaded. Two clicks on the record button
        // make MainActivity open TraceLineAttActivity for a result, with the new line's id as pid.
        TestSupport.await(() -> map.getStyleUrl() != null);
        main.findViewById(R.id.tv_record).performClick();
        main.findViewById(R.id.tv_record).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TraceLineAttActivity.class.getName(), opened.intent.getComponent().getClassName());
        String lineId = opened.intent.getStringExtra("pid");
        ProjectRoadLineModel line = ProjectRoadLineModel.quearyAllByID(lineId).get(0);
        // The type is set directly in the database before the screen opens, to show that saving a
        // name leaves it unchanged.
        line.setType(3);
        ProjectRoadLineModel.update(line);

        TraceLineAttActivity att = TestSupport.open(opened.intent);
        ((EditText) att.findViewById(R.id.et_road_num)).setText("S242段");
        att.findViewById(R.id.tv_save).performClick();
        // Saving a line returns result code 65.
        assertEquals(65, shadowOf(att).getResultCode());
        ProjectRoadLineModel saved = ProjectRoadLineModel.quearyAllByID(lineId).get(0);
        assertEquals("S242段", saved.getName());
        assertEquals("the type stays", 3, saved.getType());
        // Delivering result 65 back to MainActivity colours the line's background layer. Type 3 is
        // expected to get CURRENT_COLOR_GZL.
        shadowOf(main).receiveResult(opened.intent, 65, shadowOf(att).getResultIntent());
        assertEquals(ConstantValues.CURRENT_COLOR_GZL, map.getLayer("linelayer_bg_" + lineId).getProperty("line-color"));

        TraceLineAttActivity again = TestSupport.open(opened.intent);
        // After the delete is confirmed, result 49 delivered to MainActivity removes the map
        // source named by the line id.
        again.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, ProjectRoadLineModel.quearyAllByID(lineId).size());
        shadowOf(main).receiveResult(opened.intent, 49, shadowOf(again).getResultIntent());
        assertEquals(null, map.getSource(lineId));
    }
}
