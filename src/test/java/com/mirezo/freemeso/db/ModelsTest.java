package com.mirezo.freemeso.db;

import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ProjectModel project(String id, int status, int type) {
        ProjectModel p = new ProjectModel();
        p.setId(id);
        p.setName("项目" + id);
        p.setStatus(status);
        p.setType(type);
        ProjectModel.insert(p);
        return p;
    }

    private static List<String> ids(List<ProjectModel> list) {
        List<String> out = new ArrayList<>();
        for (ProjectModel p : list) {
            out.add(p.getId());
        }
        return out;
    }

    @Test
    public void projectInsertUpdateQueryDelete() {
        ProjectModel p = new ProjectModel();
        assertEquals("0", p.getVersion());
        assertTrue("a new project has an id and a create time", p.getId().length() > 36 && p.getCreate_time() > 0);
        p.setName("张北");
        p.setVersion("17");
        ProjectModel.insert(p);
        p.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_ING);
        p.setInfo("{\"a\":1}");
        ProjectModel.insert(p);   // an upsert: still one row
        ProjectModel read = ProjectModel.quearyByID(p.getId()).get(0);
        assertEquals(1, ProjectModel.selectByID(p.getId()).size());
        assertEquals(5, read.getStatus());
        assertEquals("{\"a\":1}", read.getInfo());
        assertEquals("17", read.getVersion());
        read.setName("张北二期");
        ProjectModel.update(read);
        assertEquals("张北二期", ProjectModel.quearyAllByName("二期").get(0).getName());
        ProjectModel.deleteByID(p.getId());
        assertEquals(0, ProjectModel.selectByID(p.getId()).size());
    }

    @Test
    public void taskTabsHoldTheirStatusesOnly() {
        for (int status = 0; status <= 5; status++) {
            project("s" + status, status, 0);
        }
        project("own", 1, 2);
        project("gone", -1, 2);
        assertEquals(List.of("s0", "s4", "s5"), sorted(ids(ProjectModel.quearyAllByStatusNeedDo())));
        assertEquals(List.of("s1", "s2"), sorted(ids(ProjectModel.quearyAllByStatusDone())));
        assertEquals(List.of("s3"), ids(ProjectModel.quearyAllByStatusRefuse()));
        assertEquals(List.of("gone", "own"), sorted(ids(ProjectModel.quearyAllByType(true))));
        assertEquals(6, ProjectModel.quearyAllByType(false).size());
        assertEquals(List.of("own", "s0", "s4", "s5"), sorted(ids(ProjectModel.quearyAllByStatusNeedDoAndNewTask())));
    }

    private static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }

    @Test
    public void pointInsertUpdateMoveDelete() {
        ProjectPointModel point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel("桥头");
        point.setLon(114.7f);
        point.setLat(41.1f);
        point.setType(2);
        point.setSubpartTypes("1;3");
        ProjectPointModel.insert(point);
        assertEquals(1, ProjectPointModel.quearyAllByProjectID("p1").size());
        assertEquals(1, ProjectPointModel.quearyAllByProjectID1("p1").size());
        point.setLabel("桥尾");
        ProjectPointModel.update(point);
        ProjectPointModel read = ProjectPointModel.quearyAllByID(point.getId()).get(0);
        assertEquals("桥尾", read.getLabel());
        assertEquals(114.7f, read.getLon(), 1e-4);
        assertEquals("1;3", read.getSubpartTypes());
        ProjectPointModel.updateID("p1", "old_p1");
        assertEquals(0, ProjectPointModel.quearyAllByProjectID("p1").size());
        assertEquals(1, ProjectPointModel.quearyAllByProjectID("old_p1").size());
        ProjectPointModel.deleteByID(point.getId());
        assertEquals(0, ProjectPointModel.quearyAllByID(point.getId()).size());
    }

    @Test
    public void pointFileInsertUpdateQueryDelete() {
        ProjectPointFileModel photo = new ProjectPointFileModel();
        ProjectPointFileModel voice = new ProjectPointFileModel();
        assertNotEquals(photo.getId(), voice.getId());
        photo.setPoint_id("pt1");
        photo.setType(0);
        photo.setPath("/a.jpg");
        photo.setProject_id("p1");
        voice.setPid("pt1");
        voice.setType(1);
        voice.setPath("/a.mp3");
        voice.setProject_id("p1");
        ProjectPointFileModel.insert(photo);
        ProjectPointFileModel.insert(voice);
        assertEquals(2, ProjectPointFileModel.quearyAllByPId("pt1").size());
        assertEquals("/a.mp3", ProjectPointFileModel.quearyAllByTypeAndPId(1, "pt1").get(0).getPath());
        assertEquals(2, ProjectPointFileModel.quearyAllByProjectIdandStatus("p1", 0).size());
        photo.setStatus(1);
        photo.setKey("f9");
        ProjectPointFileModel.updata(photo);
        assertEquals(1, ProjectPointFileModel.quearyAllByProjectIdandStatus("p1", 0).size());
        ProjectPointFileModel.updateID("p1", "p2");
        assertEquals(1, ProjectPointFileModel.quearyAllByProjectIdandStatus("p2", 1).size());
        ProjectPointFileModel.deleteByPath("/a.jpg");
        assertEquals(1, ProjectPointFileModel.quearyAllByPId("pt1").size());
    }

    @Test
    public void orderInsertUpdateQuery() {
        OrderTaskModel order = new OrderTaskModel();
        order.setId("w1");
        order.setUid("d2");
        order.setCode("YD1");
        order.setName("叶片运输");
        order.setInfo("{\"waybillTime\":\"2026-12-01 08:00:00\"}");
        OrderTaskModel.insert(order);
        order.setStatus(2);
        OrderTaskModel.update(order);
        OrderTaskModel read = OrderTaskModel.quearyAllByUid("d2").get(0);
        assertEquals(2, read.getStatus());
        assertEquals("YD1", read.getCode());
        OrderTaskModel.deleteByUid("d2");
        assertEquals(0, OrderTaskModel.quearyAllByUid("d2").size());
    }
}
