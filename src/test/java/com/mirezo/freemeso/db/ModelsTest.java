package com.mirezo.freemeso.db;

import com.mirezo.freemeso.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
