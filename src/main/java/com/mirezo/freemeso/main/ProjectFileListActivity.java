/*
 * Shows the locally stored survey tasks in three swipeable pages and keeps the local ProjectModel
 * tables in line with the server. On create the views are bound and the pager and the self-built
 * list are filled from the local tables. Then getData fetches the assigned tasks and, only after
 * that succeeds, getNewTaskList fetches the self-built ones. Each response goes through dealData,
 * which deletes, updates or inserts rows and then calls initData so the pages and list are rebuilt
 * from the changed tables. Tab taps and page swipes share one highlight scheme, and a second pair
 * of buttons switches between the downloaded-task panel and the self-built-task panel.
 */
package com.mirezo.freemeso.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirezo.freemeso.adapter.FragmentAdapter;
import com.mirezo.freemeso.adapter.TaskFileAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.TaskBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 项目列表
 */
public class ProjectFileListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Panels for the two modes; onClick shows one and hides the other when tv_download_task or
     * tv_new_task is tapped.
     */
    private LinearLayout ll_download_task, ll_new_task;
    private ImageView iv_back;
    private TextView tv_title, tv_search, tv_design, tv_progect, tv_refuse;
    /**
     * Underline bars below the three tabs: v marks page 0, v1 page 1 and v2 page 2.
     */
    private View v, v1, v2;
    private ViewPager vp_device_list;
    /**
     * Pages in pager order; initData clears and refills this list, so repeated calls do not stack
     * fragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ProjectFrament designFrament, refuseFrament, projectFrament;
    private FragmentAdapter adapter;

    private TextView tv_download_task, tv_new_task, tv_go_new;
    private RecyclerView rv_new_task;
    /**
     * Lists the self-built tasks returned by ProjectModel.quearyAllByNewTask; it is refilled by
     * both initData and onResume.
     */
    private TaskFileAdapter taskFileAdapter;
    private ImageView iv_empty;

    /**
     * initView must run first, because initData uses the pager and taskFileAdapter it creates;
     * getData then starts the network sync, which calls initData again once the response has been
     * stored.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file_list);
        initView();
        initData();
        getData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_search = findViewById(R.id.tv_search);

        tv_design = findViewById(R.id.tv_design);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_progect = findViewById(R.id.tv_progect);

        v = findViewById(R.id.v);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        vp_device_list = findViewById(R.id.vp_device_list);

        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        tv_design.setOnClickListener(this);
        tv_progect.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);

        tv_download_task = findViewById(R.id.tv_download_task);
        tv_download_task.setOnClickListener(this);
        tv_new_task = findViewById(R.id.tv_new_task);
        tv_new_task.setOnClickListener(this);
        tv_go_new = findViewById(R.id.tv_go_new);
        tv_go_new.setOnClickListener(this);

        rv_new_task = findViewById(R.id.rv_new_task);
        ll_new_task = findViewById(R.id.ll_new_task);
        ll_download_task = findViewById(R.id.ll_download_task);
        taskFileAdapter = new TaskFileAdapter(0, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_new_task.setLayoutManager(layoutManager);
        rv_new_task.setAdapter(taskFileAdapter);

        iv_empty = findViewById(R.id.iv_empty);


    }

    /**
     * Rebuilds the pages and reloads the self-built list each time the screen comes back to the
     * front, so rows changed by other screens show up; on first launch this repeats the initData
     * just done in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        Vector<ProjectModel> list = ProjectModel.quearyAllByNewTask();
        taskFileAdapter.setProjectDatas(list);

    }

    /**
     * Fetches the self-built tasks and syncs them with isNewTask true, which limits deletion to
     * rows of that kind and stores each server record as JSON in the row's info.
     */
    private void getNewTaskList() {
        FreemesoServiceUtil.searchNewTaskList(this, "", "3", new ServerCallBack<List<TaskBean>>(this, new GatewayModelArrayParser1(TaskBean.class)) {
            @Override
            public void onSuccess(int requestCode, List<TaskBean> responseObject) {
                super.onSuccess(requestCode, responseObject);
                dealData(responseObject, true);
            }

        });
    }


    /**
     * Fetches the assigned tasks and syncs them with isNewTask false; the self-built request
     * starts only from onSuccess, so the self-built sync always runs after the assigned tasks have
     * been stored.
     */
    private void getData() {
        FreemesoServiceUtil.getTaskList(this, null, new ServerCallBack<List<TaskBean>>(this, new GatewayModelArrayParser1(TaskBean.class)) {
            @Override
            public void onSuccess(int requestCode, List<TaskBean> responseObject) {
                super.onSuccess(requestCode, responseObject);
                dealData(responseObject, false);

                getNewTaskList();
            }

        });
    }

    /**
     * Makes the local rows of one kind match a server list: rows missing from the response are
     * deleted, known rows take server changes when the version grew, and unknown tasks are
     * inserted. An empty response therefore deletes every row that quearyAllByType returns for
     * that kind.
     */
    private void dealData(List<TaskBean> responseObject, boolean isNewTask) {
        List<ProjectModel> list = ProjectModel.quearyAllByType(isNewTask);
        for (ProjectModel projectModel : list
                ) {
            boolean isContain = false;
            for (TaskBean task : responseObject
                    ) {
                // A local row survives only if some task has an id equal to its id under equals,
                // with no conversion of either side.
                if (projectModel.getId().equals(task.getId())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                ProjectModel.deleteByID(projectModel.getId());
            }
        }

        for (TaskBean task : responseObject
                ) {

            // Local ids are looked up as strings, so the task id is appended to an empty string
            // first.
            Vector<ProjectModel> projectList = ProjectModel.selectByID(task.getId() + "");
            if (projectList != null && projectList.size() != 0) {
                ProjectModel model = projectList.get(0);

                if (model != null) {
                    // Rows with status CURRENT_PROJECT_STATUS_ING are left untouched here whatever
                    // the server version is, so work in progress on the device is kept.
                    if (model.getStatus() != ConstantValues.CURRENT_PROJECT_STATUS_ING) {

                        // Versions are parsed as longs and compared numerically: local 9 against
                        // server 10 updates because 9 < 10, while equal versions leave the row as
                        // it is. A version that is not a number throws NumberFormatException.
                        if (Long.parseLong(model.getVersion()) < Long.parseLong(task.getVersion())) {

                            //数据需要更新
                            model.setIsNeedUpdate(0);
                            model.setUid(ConstantValues.CURRENT_UID);
                            // prospectTaskStatus 1 maps to DOWNLOAD, 2 to RIGHT, and any other
                            // value, null included, to REFUSE.
                            if ("1".equals(task.getProspectTaskStatus())) {//已下发
                                model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                            } else if ("2".equals(task.getProspectTaskStatus())) {//审核通过
                                model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
                            } else {
                                model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE);
                            }
                            model.setName(task.getProjectName());
                            model.setVersion(task.getVersion());
                            if (isNewTask) {
                                model.setInfo(JSON.toJSONString(task));
                            }
                            ProjectModel.update(model);
                            // After the row is updated, its points, traces, point files and road
                            // lines are re-keyed to "old_" plus the id, so for a task with id 42
                            // the children move to old_42 and the id 42 is free for the new
                            // version's data.
                            ProjectPointModel.updateID(model.getId(), "old_" + model.getId());
                            TraceModel.updateID(model.getId(), "old_" + model.getId());
                            ProjectPointFileModel.updateID(model.getId(), "old_" + model.getId());
                            ProjectRoadLineModel.updateID(model.getId(), "old_" + model.getId());

                        }
                    }
                }

            } else {
                // Tasks with no local row are inserted as new rows owned by the current user.
                ProjectModel model = new ProjectModel();
                model.setIsNeedUpdate(0);
                model.setId(task.getId() + "");
                model.setVersion(task.getVersion());
                // Throws NumberFormatException if the server type is not an integer string.
                int taskType = Integer.parseInt(task.getProspectTaskType());

                // Types 1 and 2 become the local types 0 (标前踏勘) and 1 (运输前路勘). Type 3
                // and above becomes status 1 with type 2, the same type used for rows created
                // locally through the new-task button.
                if (taskType < 3) {
                    model.setType(taskType - 1);
                } else {
                    model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD);
                    model.setType(2);
                }

                // The server time string becomes milliseconds and is divided by 1000, so
                // create_time is stored in seconds; a string that fails to parse falls back to the
                // current time.
                model.setCreate_time((int) (convertTimeToLong(task.getCreateTime()) / 1000));

                model.setUid(ConstantValues.CURRENT_UID);
                model.setName(task.getProjectName());
                // A self-built task's server copy fills its table and is imported when opened.
                if (isNewTask) {
                    model.setInfo(JSON.toJSONString(task));
                }
                // For type 3 and above this overwrites the UPLOAD status set above whenever a
                // status string is present, so UPLOAD stays only when StringUtil.notNull rejects
                // it. The mapping of 1, 2 and other values matches the update branch.
                if (StringUtil.notNull(task.getProspectTaskStatus())) {
                    if ("1".equals(task.getProspectTaskStatus())) {//已下发
                        model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                    } else if ("2".equals(task.getProspectTaskStatus())) {//审核通过
                        model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
                    } else {
                        model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE);
                    }
                }
                ProjectModel.insert(model);
            }

        }
        // Rebuilds the pages and the self-built list so they show the rows just written.
        initData();
    }


    /**
     * Builds three new ProjectFrament pages, their count listeners and a new adapter on every
     * call, then reloads the self-built list; onCreate, onResume and dealData all call it.
     */
    private void initData() {
        designFrament = ProjectFrament.newInstance(1);
        refuseFrament = ProjectFrament.newInstance(3);
        projectFrament = ProjectFrament.newInstance(2);
        // Swipes and tab taps use the same scheme: the selected page's bar takes R.color.blue and
        // its label the highlight color, while the other two bars and labels take the faint
        // colors.
        vp_device_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    vp_device_list.setCurrentItem(0);
                    v.setBackgroundResource(R.color.blue);
                    v1.setBackgroundColor(0x0fffffff);
                    v2.setBackgroundColor(0x0fffffff);
                    tv_design.setTextColor(0xff0f73ee);
                    tv_progect.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0x4d020433);
                } else if (position == 1) {
                    v1.setBackgroundResource(R.color.blue);
                    v.setBackgroundColor(0x0fffffff);
                    v2.setBackgroundColor(0x0fffffff);
                    vp_device_list.setCurrentItem(1);
                    tv_progect.setTextColor(0x4d020433);
                    tv_design.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0xff0f73ee);
                } else {
                    v2.setBackgroundResource(R.color.blue);
                    v1.setBackgroundColor(0x0fffffff);
                    v.setBackgroundColor(0x0fffffff);
                    vp_device_list.setCurrentItem(2);
                    tv_progect.setTextColor(0xff0f73ee);
                    tv_design.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0x4d020433);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each page reports its row count, which is written into its tab label as pending,
        // rejected or completed tasks.
        designFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_design.setText("待执行任务(" + count + ")");
            }
        });
        projectFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_progect.setText("已完成任务(" + count + ")");
            }
        });
        refuseFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_refuse.setText("未通过任务(" + count + ")");
            }
        });
        // Clearing first matters because initData runs more than once; the order added here is the
        // page order, with design at 0, refuse at 1 and project at 2.
        mFragments.clear();
        mFragments.add(designFrament);
        mFragments.add(refuseFrament);
        mFragments.add(projectFrament);
        adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        vp_device_list.setAdapter(adapter);
        // A limit of 3 is above the two off-screen pages there can be, so no page is destroyed
        // when it leaves the screen.
        vp_device_list.setOffscreenPageLimit(3);

        Vector<ProjectModel> list = ProjectModel.quearyAllByNewTask();
        taskFileAdapter.setProjectDatas(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_search:
                startActivity(new Intent(this, ProjectFileListSearchActivity.class));
                break;

            // Tab taps move the pager and also set the highlight directly; onPageSelected sets the
            // same colors when the page actually changes.
            case R.id.tv_design:
                vp_device_list.setCurrentItem(0);
                this.v.setBackgroundResource(R.color.blue);
                this.tv_design.setTextColor(0xff0f73ee);
                this.tv_progect.setTextColor(0x4d020433);
                this.tv_refuse.setTextColor(0x4d020433);
                this.v1.setBackgroundColor(0x0fffffff);
                this.v2.setBackgroundColor(0x0fffffff);
                break;
            case R.id.tv_refuse:
                v1.setBackgroundResource(R.color.blue);
                v2.setBackgroundColor(0x0fffffff);
                this.v.setBackgroundColor(0x0fffffff);
                vp_device_list.setCurrentItem(1);
                tv_refuse.setTextColor(0xff0f73ee);
                tv_progect.setTextColor(0x4d020433);
                tv_design.setTextColor(0x4d020433);
                break;
            case R.id.tv_progect:
                v2.setBackgroundResource(R.color.blue);
                this.v.setBackgroundColor(0x0fffffff);
                v1.setBackgroundColor(0x0fffffff);
                vp_device_list.setCurrentItem(2);
                tv_progect.setTextColor(0xff0f73ee);
                tv_refuse.setTextColor(0x4d020433);
                tv_design.setTextColor(0x4d020433);
                break;
            // The two buttons act as a segmented switch: the tapped one gets white text and the
            // filled background, the other the blue text and no background, and the matching panel
            // is shown.
            case R.id.tv_download_task:
                tv_download_task.setTextColor(0xffffffff);
                tv_new_task.setTextColor(0xff0077ff);
                tv_download_task.setBackgroundResource(R.drawable.bg_blue_left_6r);
                tv_new_task.setBackgroundResource(0);

                ll_download_task.setVisibility(View.VISIBLE);
                ll_new_task.setVisibility(View.GONE);
                break;
            // A blank type 2 row with status -1 is stored before the detail screen opens, and the
            // same object is passed in the intent extra.
            case R.id.tv_go_new:
                ProjectModel projectModel = new ProjectModel();
                projectModel.setType(2);
                projectModel.setStatus(-1);
                ProjectModel.insert(projectModel);
                Intent intent = new Intent(this, ProjectTaskNewDetailActivity.class);
                intent.putExtra("model", projectModel);
                startActivityForResult(intent, 0x101);
                break;
            case R.id.tv_new_task:
                tv_new_task.setTextColor(0xffffffff);
                tv_download_task.setTextColor(0xff0077ff);
                tv_new_task.setBackgroundResource(R.drawable.bg_blue_right_6r);
                tv_download_task.setBackgroundResource(0);

                ll_download_task.setVisibility(View.GONE);
                ll_new_task.setVisibility(View.VISIBLE);
                // Refreshes the self-built list from the server each time this panel is shown.
                getNewTaskList();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh depends on the result code 0x101; requestCode is not checked.
        if (0x101 == resultCode) {
            getNewTaskList();

        }
    }

    /**
     * The push_right animations are applied after every finish, so exits through iv_back use them
     * too.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the device's default time zone and returns epoch
     * milliseconds; on a parse failure it prints the stack trace and returns the current time
     * instead of null.
     */
    @SuppressLint("NewApi")
    public Long convertTimeToLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return new Date().getTime();
    }
}
