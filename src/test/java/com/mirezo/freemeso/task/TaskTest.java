/*
 * Robolectric tests of the survey-task screens against the TestSupport server. Each test resets
 * state, starts the server, logs in for a token and sets the current user to u1. The task list
 * screen fetches the server's lists into ProjectModel rows. Tests then edit the server's seed JSON
 * and reopen the list to see rows added, dropped or re-versioned. Detail screens are opened from a
 * stored row to check starting a survey, syncing and re-surveying. The last test runs
 * DouglasTraces directly, without any screen.
 */
package com.mirezo.freemeso.task;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.ProjectFileListActivity;
import com.mirezo.freemeso.main.ProjectFileListSearchActivity;
import com.mirezo.freemeso.main.ProjectTaskDetailActivity;
import com.mirezo.freemeso.main.ProjectTaskNewDetailActivity;
import com.mirezo.freemeso.main.TKProjectSelectActivity;
import com.mirezo.freemeso.util.DouglasTraces;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Vector;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Survey tasks: the lists kept in step with the server, detail, start, sync, re-survey, picker. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Kept so tests can edit its seed data, count answered requests and read submitted surveys.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
        // The token from a real login is stored globally, where later requests use it.
        ConstantValues.CURRENT_TOKEN = TestSupport.logIn("13800000001", "123456", "");
        // The task the first test adds names u1 as its executor, the same id set here.
        ConstantValues.CURRENT_UID = "u1";
    }

    /** Opens the task list and waits until both of its lists have come back and been applied. */
    private void taskList() throws InterruptedException {
        // The answered count is read before opening, so a reply from an earlier open of the list
        // is not taken for the new one.
        String own = "/prospectapi/web/api/task/own/searchList";
        int before = server.answered(own);
        Robolectric.buildActivity(ProjectFileListActivity.class).setup();
        TestSupport.await(() -> server.answered(own) > before);
        // Five rounds of a 50 ms sleep, each followed by an await whose condition is already true.
        // This gives the second list's reply and its follow-up work time to finish.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            TestSupport.await(() -> true);
        }
    }

    /**
     * Returns null when no row exists, which tests use to check that a task was dropped.
     */
    private static ProjectModel project(String id) {
        Vector<ProjectModel> v = ProjectModel.quearyByID(id);
        return v.isEmpty() ? null : v.get(0);
    }

    /**
     * Inserts a type 1 point at fixed coordinates under the given project and returns it, with the
     * id that insert gives it.
     */
    private static ProjectPointModel point(String projectId) {
        ProjectPointModel p = new ProjectPointModel();
        p.setProject_id(projectId);
        p.setLabel("桥头");
        p.setType(1);
        p.setLat(41.15f);
        p.setLon(114.70f);
        ProjectPointModel.insert(p);
        return p;
    }

    @Test
    public void theTabsFollowTheServersList() throws InterruptedException {
        ProjectFileListActivity list = Robolectric.buildActivity(ProjectFileListActivity.class).setup().get();
        // Waits until the list has been applied, marked by exactly one new-task row.
        TestSupport.await(() -> ProjectModel.quearyAllByNewTask().size() == 1);
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD, project("t1").getStatus());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT, project("t2").getStatus());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE, project("t3").getStatus());
        assertEquals("运输前路勘", 1, project("t3").getType());
        assertEquals("待执行任务(1)", ((TextView) list.findViewById(R.id.tv_design)).getText().toString());
        // The pager must still hold three pages after repeated refreshes.
        assertEquals("three pages, however often it refreshes", 3, ((ViewPager) list.findViewById(R.id.vp_device_list)).getAdapter().getCount());

        // the server drops t2, adds t4 and issues a newer t1
        JSONArray tasks = server.seed().getJSONArray("tasks");
        // Removing index 1 drops t2 from the server's task list.
        tasks.remove(1);
        JSONObject t4 = new JSONObject();
        t4.put("id", "t4");
        t4.put("version", "1700000000000");
        t4.put("projectName", "沽源风电场路勘(二期)");
        t4.put("prospectTaskType", "1");
        t4.put("prospectTaskStatus", "1");
        t4.put("prospectExecutorAccountId", "u1");
        t4.put("createTime", "2026-12-01 09:00:00");
        tasks.add(t4);
        // t1 gets a newer version while it has a local point. On the next load the point moves
        // under "old_t1" and t1 takes version 1800000000000.
        tasks.getJSONObject(0).put("version", "1800000000000");
        point("t1");
        taskList();
        TestSupport.await(() -> project("t4") != null && project("t2") == null);
        assertEquals("1800000000000", project("t1").getVersion());
        assertEquals("the old survey is kept aside", 1, ProjectPointModel.quearyAllByProjectID("old_t1").size());
        // A fresh point under t1 with no version change must stay where it is.
        point("t1");
        taskList();
        assertEquals("the same version moves nothing", 1, ProjectPointModel.quearyAllByProjectID("t1").size());

        org.robolectric.android.controller.ActivityController<ProjectFileListSearchActivity> searching =
                Robolectric.buildActivity(ProjectFileListSearchActivity.class).setup();
        ProjectFileListSearchActivity search = searching.get();
        ((EditText) search.findViewById(R.id.et_search)).setText("沽源");
        TestSupport.await(() -> true);
        // left and come back to: still the search's matches, each tab counting its own
        searching.pause().stop().restart().start().resume();
        assertTrue(TestSupport.visibleTexts(search).contains("沽源风电场路勘(二期)"));
        assertTrue(!TestSupport.visibleTexts(search).contains("张北风电场路勘"));
        assertTrue(TestSupport.visibleTexts(search).containsAll(java.util.List.of("待执行任务(1)", "未通过任务(0)")));
        ((EditText) search.findViewById(R.id.et_search)).setText("(二期");
        TestSupport.await(() -> true);
        assertTrue("a bracket is matched as it is", TestSupport.visibleTexts(search).contains("沽源风电场路勘(二期)"));
    }

    /**
     * Passes the stored ProjectModel as the "model" extra, then waits until the detail content has
     * been built.
     */
    private static ProjectTaskDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectTaskDetailActivity.class).putExtra("model", project(id));
        ProjectTaskDetailActivity activity = Robolectric.buildActivity(ProjectTaskDetailActivity.class, intent).setup().get();
        LinearLayout content = activity.findViewById(R.id.ll_content);
        TestSupport.await(() -> content.getChildCount() > 0);
        return activity;
    }

    @Test
    public void aTasksDetailThenStartItsSurvey() throws InterruptedException {
        taskList();
        ProjectTaskDetailActivity activity = detail("t1");
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("张北风电场路勘") && texts.contains("GW140-2.5MW"));
        // The button label depends on the task's state. A downloaded t1 shows this label; a done
        // task and a refused one show the labels checked in the later tests.
        assertEquals("开始路勘", ((TextView) activity.findViewById(R.id.tv_upload)).getText().toString());
        // tv_go opens the survey only for viewing. The default of true in the read makes a missing
        // extra fail the assert.
        activity.findViewById(R.id.tv_go).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("only viewed", false, view.getBooleanExtra("isEdit", true));

        // Another project saved as current makes the start button warn before switching.
        // Confirming starts MainActivity on t1 in edit mode.
        SPLightweightDBUtil.getInstance().saveCurrentProjectId("t3");
        activity.findViewById(R.id.tv_upload).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("当前有正在进行的工程，点击继续编辑将会保存当前的工程", ((TextView) warning.findViewById(R.id.tv_msg)).getText().toString());
        warning.findViewById(R.id.tv_sure).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("t1", start.getStringExtra("projectid"));
        assertTrue(start.getBooleanExtra("isEdit", false));
    }

    @Test
    public void syncAFinishedSurvey() throws Exception {
        taskList();
        ProjectModel t1 = project("t1");
        // A done status makes the detail screen offer a sync.
        t1.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DONE);
        ProjectModel.update(t1);
        ProjectPointModel p = point("t1");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // A 500-byte file gives the upload real content.
        java.nio.file.Files.write(photo.toPath(), new byte[500]);
        ProjectPointFileModel file = new ProjectPointFileModel();
        file.setPid(p.getId());
        file.setPath(photo.getAbsolutePath());
        file.setProject_id("t1");
        ProjectPointFileModel.insert(file);
        com.mirezo.freemeso.db.ProjectRoadLineModel line = new com.mirezo.freemeso.db.ProjectRoadLineModel();
        line.setPid("t1");
        // The line spans times 1000 to 2000. The 20 traces below, at times 1000 to 1019, fall
        // inside that span and are linked to the line by phase id.
        line.setStart_time(1000);
        line.setEnd_time(2000);
        com.mirezo.freemeso.db.ProjectRoadLineModel.insert(line);
        for (int i = 0; i < 20; i++) {
            TraceModel trace = new TraceModel();
            trace.setProject_id("t1");
            trace.setPhase_id(line.getId());
            // All points share one longitude and step north by 0.001 degrees, a straight track, so
            // simplification keeps only its two ends.
            trace.setLat(41.15 + i * 0.001);
            trace.setLon(114.70);
            trace.setTime(1000 + i);
            TraceModel.insert(trace);
        }
        ProjectTaskDetailActivity activity = detail("t1");
        assertEquals("同步云端", ((TextView) activity.findViewById(R.id.tv_upload)).getText().toString());
        // A sync uploads the photo first and then submits the survey. The wait ends on the success
        // toast.
        activity.findViewById(R.id.tv_upload).performClick();
        TestSupport.await(() -> "数据同步成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject survey = server.survey("t1");
        assertNotNull(survey);
        JSONObject dot = survey.getJSONArray("prospectDotList").getJSONObject(0);
        assertEquals("桥头", dot.getString("dotTitle"));
        assertEquals("the photo went up first", "p.jpg", dot.getJSONArray("prospectDotFileList").getJSONObject(0).getString("originalFileName"));
        JSONArray track = survey.getJSONArray("prospectTrackList").getJSONObject(0).getJSONArray("prospectTrackPointList");
        assertEquals("a straight track keeps its ends only", 2, track.size());
        // After its upload, the photo's file row has status 1.
        assertEquals(1, ProjectPointFileModel.quearyAllByProjectIdandStatus("t1", 1).size());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD, project("t1").getStatus());
        assertEquals("the version the server now has", survey.getString("version"), project("t1").getVersion());
    }

    @Test
    public void reSurveyARefusedTask() throws InterruptedException {
        taskList();
        point("t3");
        ProjectTaskDetailActivity activity = detail("t3");
        assertEquals("重新路勘", ((TextView) activity.findViewById(R.id.tv_upload)).getText().toString());
        // With another project current, the re-survey button opens a confirmation dialog.
        // Cancelling must change nothing.
        com.mirezo.freemeso.util.SPLightweightDBUtil.getInstance().saveCurrentProjectId("t1");
        activity.findViewById(R.id.tv_upload).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("a cancelled switch moves nothing", 1, ProjectPointModel.quearyAllByProjectID("t3").size());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE, project("t3").getStatus());
        activity.findViewById(R.id.tv_upload).performClick();
        // Confirming moves t3's points under "old_t3", resets its status to download and starts
        // MainActivity on t3.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, ProjectPointModel.quearyAllByProjectID("t3").size());
        assertEquals(1, ProjectPointModel.quearyAllByProjectID("old_t3").size());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD, project("t3").getStatus());
        assertEquals("t3", shadowOf(activity).getNextStartedActivity().getStringExtra("projectid"));
    }

    @Test
    public void reSurveyARefusedSelfBuiltTask() throws InterruptedException {
        taskList();
        // s1 is a self-built task of type 2, from the server's own-task list. It is marked refused
        // locally to get the re-survey path on its own detail screen.
        ProjectModel own = project("s1");
        own.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE);
        ProjectModel.update(own);
        point("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectTaskNewDetailActivity.class).putExtra("model", own);
        ProjectTaskNewDetailActivity activity = Robolectric.buildActivity(ProjectTaskNewDetailActivity.class, intent).setup().get();
        com.mirezo.freemeso.util.SPLightweightDBUtil.getInstance().saveCurrentProjectId("t1");
        activity.findViewById(R.id.tv_upload).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("a cancelled switch moves nothing", 1, ProjectPointModel.quearyAllByProjectID("s1").size());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE, project("s1").getStatus());
        activity.findViewById(R.id.tv_upload).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(1, ProjectPointModel.quearyAllByProjectID("old_s1").size());
        assertEquals(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD, project("s1").getStatus());
    }

    @Test
    public void createDeleteAndImportSelfBuiltTasks() throws InterruptedException {
        taskList();
        assertEquals(2, project("s1").getType());
        // the server copy, approved: what was submitted for it
        JSONObject own = server.seed().getJSONArray("ownTasks").getJSONObject(0);
        own.put("version", "1700000000001");
        own.put("prospectTaskStatus", "2");
        JSONObject dot = new JSONObject();
        dot.put("id", "d1");
        dot.put("dotTitle", "沽源桥");
        dot.put("dotType", "1");
        dot.put("dotTime", "2026-12-01 10:00:00");
        dot.put("lat", "41.67");
        dot.put("lng", "115.68");
        own.put("prospectDotList", new JSONArray(java.util.List.of(dot)));
        taskList();
        assertTrue(project("s1").getInfo().contains("沽源桥"));

        ProjectFileListActivity list = Robolectric.buildActivity(ProjectFileListActivity.class).setup().get();
        list.findViewById(R.id.tv_new_task).performClick();
        RecyclerView rows = list.findViewById(R.id.rv_new_task);
        // The RecyclerView creates child views only after measure and layout. Without them,
        // getChildAt would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        rows.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        // Tapping a self-built row opens its detail for a result with request code 257.
        assertEquals(257, toDetail.requestCode);
        ProjectTaskNewDetailActivity detail = TestSupport.open(toDetail.intent);
        // Opening the approved self-built task downloads its dot into a local point named after
        // dotTitle.
        TestSupport.await(() -> ProjectPointModel.quearyAllByProjectID("s1").size() == 1);
        assertEquals("沽源桥", ProjectPointModel.quearyAllByProjectID("s1").get(0).getLabel());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete).getVisibility());
        detail.findViewById(R.id.tv_delete).performClick();
        // Delete removes the task from the server's list and its local row.
        TestSupport.await(() -> server.seed().getJSONArray("ownTasks").isEmpty() && project("s1") == null);

        list.findViewById(R.id.tv_go_new).performClick();
        // tv_go_new opens an empty self-built form, whose fields are found by tag once its content
        // has been built.
        ProjectTaskNewDetailActivity create = TestSupport.open(shadowOf(list).getNextStartedActivity());
        LinearLayout content = create.findViewById(R.id.ll_content);
        TestSupport.await(() -> content.getChildCount() > 0);
        ((EditText) content.findViewWithTag("projectName")).setText("自建-崇礼路线");
        ((EditText) content.findViewWithTag("province")).setText("河北");
        ((TextView) content.findViewWithTag("fanModel")).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the fan-model picker without changing it gives the value checked below.
        TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // tv_go submits the form, and the server's own-task list gains exactly one entry.
        create.findViewById(R.id.tv_go).performClick();
        TestSupport.await(() -> server.seed().getJSONArray("ownTasks").size() == 1);
        JSONObject added = server.seed().getJSONArray("ownTasks").getJSONObject(0);
        assertEquals("自建-崇礼路线", added.getString("projectName"));
        assertEquals("GW140-2.5MW", added.getString("fanModel"));
    }

    @Test
    public void pickTheProjectToSurvey() throws InterruptedException {
        taskList();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity opened without extras. The project picker is used only after the map style
        // has loaded.
        TestSupport.await(() -> ((com.mapbox.mapboxsdk.maps.MapView) main.get().findViewById(R.id.mapView)).getMap().getStyleUrl() != null);
        main.get().findViewById(R.id.tv_project).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPicker = shadowOf(main.get()).getNextStartedActivityForResult();
        TKProjectSelectActivity picker = TestSupport.open(toPicker.intent);
        RecyclerView list = picker.findViewById(R.id.recycleView);
        // The picker lists two projects once loaded, and the second one is chosen.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        assertEquals(0x222, shadowOf(picker).getResultCode());
        String id = shadowOf(picker).getResultIntent().getStringExtra("project_id");
        // Result 0x222 carries project_id. Delivering it to MainActivity makes that id the global
        // current project.
        shadowOf(main.get()).receiveResult(toPicker.intent, 0x222, shadowOf(picker).getResultIntent());
        assertEquals(id, ConstantValues.CURRENT_PROJECT_ID);
    }

    @Test
    public void douglasPeuckerKeepsTheEndsAndTheOrder() {
        Vector<TraceModel> traces = new Vector<>();
        // Points 0 to 2 run north with point 1 off the line by 1e-7 degrees of longitude, under
        // 0.01 m at this latitude. Point 2 turns east. Point 4 is off the eastward line by 0.0001
        // degrees of latitude, about 11 m, well above the 0.5 tolerance.
        double[][] path = {{41.0, 114.0}, {41.001, 114.0000001}, {41.002, 114.0}, {41.002, 114.01}, {41.0021, 114.02}, {41.002, 114.03}};
        for (int i = 0; i < path.length; i++) {
            TraceModel t = new TraceModel();
            t.setLat(path[i][0]);
            t.setLon(path[i][1]);
            // The time is each point's index, so the survivors can be identified after
            // compression.
            t.setTime(i);
            traces.add(t);
        }
        List<TraceModel> kept = new DouglasTraces(traces, 0.5).compress();
        assertEquals(0, kept.get(0).getTime());
        assertEquals(5, kept.get(kept.size() - 1).getTime());
        // Strictly increasing times show the order is kept and no point appears twice.
        for (int i = 1; i < kept.size(); i++) {
            assertTrue(kept.get(i - 1).getTime() < kept.get(i).getTime());
        }
        assertTrue("the corner stays", kept.stream().anyMatch(t -> t.getTime() == 2));
        assertTrue("points on a straight stretch go", kept.stream().noneMatch(t -> t.getTime() == 1));
        assertTrue("an 11 m bend stays at 0.5 m", kept.stream().anyMatch(t -> t.getTime() == 4));
    }
}
