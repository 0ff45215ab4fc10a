/*
 * Shows one road-survey project passed in through the intent: it picks the bottom buttons from the
 * project's status and type, fetches the project detail from the server, and renders it as a
 * two-column table whose layout comes from the asset file table_task_detail.json. The buttons
 * either delete a self-created project, open MainActivity on the project (view-only or editing),
 * or sync a finished survey to the server. Syncing is a chain: pending point files are uploaded
 * one at a time, and only then are points, obstacles, files and compressed tracks built into one
 * JSON upload. The model field is the shared state, and a successful sync rewrites its status and
 * version and then re-runs initData.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.FileUpLoadBean;
import com.mirezo.freemeso.bean.ProspectDotBean;
import com.mirezo.freemeso.bean.ProspectDotFileBean;
import com.mirezo.freemeso.bean.ProspectDotObstacleBean;
import com.mirezo.freemeso.bean.ProspectTrackBean;
import com.mirezo.freemeso.bean.ProspectTrackPointBean;
import com.mirezo.freemeso.bean.ProspectUpLoadBean;
import com.mirezo.freemeso.bean.TableBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.PointObstacleModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser1;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.DouglasTraces;
import com.mirezo.freemeso.util.EncryptUtil;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.dialog.RemindDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ProjectTaskDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private LinearLayout ll_content;
    private TextView tv_delete;
    private LinearLayout ll_botton;
    private TextView tv_upload;
    private TextView tv_go;
    /**
     * Read from the "model" intent extra in onCreate; every click path and server call reads its
     * id and status, and a successful sync or re-survey changes its status in place.
     */
    ProjectModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progect_task_detail);
        // initView must run before initData because initData and the table builder write into the
        // views that initView looks up.
        model = (ProjectModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    private void initData() {
        // Without a model nothing is fetched or shown, and the buttons keep their layout defaults.
        if (model == null) {
            return;
        }
        tv_delete.setVisibility(View.GONE);
        // Each branch is keyed on the status constant and sets which of the two action buttons
        // show and their labels; the onClick handlers for tv_go and tv_upload branch on the same
        // statuses, so the two must be changed together.
        if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD) {
            tv_upload.setVisibility(View.VISIBLE);
            tv_go.setVisibility(View.VISIBLE);
            tv_upload.setText("开始路勘");
            tv_go.setText("进入轨迹");
        } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_ING) {
            tv_upload.setVisibility(View.GONE);
            tv_go.setVisibility(View.VISIBLE);
            tv_go.setText("继续路勘");
        } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD || model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_RIGHT) {
            tv_upload.setVisibility(View.GONE);
            tv_go.setVisibility(View.VISIBLE);
            ll_botton.setVisibility(View.VISIBLE);
            tv_go.setText("进入轨迹");
            tv_delete.setVisibility(View.VISIBLE);
        } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DONE) {
            tv_upload.setVisibility(View.VISIBLE);
            tv_go.setVisibility(View.VISIBLE);
            ll_botton.setVisibility(View.VISIBLE);
            tv_go.setText("进入轨迹");
            tv_upload.setText("同步云端");
            tv_delete.setVisibility(View.VISIBLE);
        } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE) {
            tv_go.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.VISIBLE);
            ll_botton.setVisibility(View.VISIBLE);
            tv_go.setText("进入轨迹");
            tv_upload.setText("重新路勘");
        } else {
            ll_botton.setVisibility(View.GONE);
        }
        // This reset overrides whatever the status branches set, so in the end the delete button
        // appears only when the project type is 2, which is the case the delete dialog calls a
        // self-created project.
        tv_delete.setVisibility(View.GONE);
        if (model.getType() == 2) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("删除");
        }
        // Runs on every initData call, including the refresh after a successful sync, so the table
        // is rebuilt from a fresh server response each time.
        getData();
    }

    /**
     * Adds one 40 dp row to ll_content. Type 0 is a header whose title fills the row; type 1 shows
     * title and raw value; any other type shows the title and the att entry whose key equals the
     * value. For example, with atts [{key "1", value "Yes"}] and value "1", the row shows "Yes".
     * If no key matches, or atts is null or empty, the value cell stays blank.
     */
    private void createItemView(String title, String value, int type, List<TableBean.Att> atts) {

        // Three separate divider views are needed because one View can only be added to one parent
        // once, and each row may add up to three vertical lines.
        View vl = new View(this);
        vl.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px((float) 0.5), LinearLayout.LayoutParams.MATCH_PARENT));
        vl.setBackgroundColor(0xffdddddd);
        View vl1 = new View(this);
        vl1.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px((float) 0.5), LinearLayout.LayoutParams.MATCH_PARENT));
        vl1.setBackgroundColor(0xffdddddd);
        View vl2 = new View(this);
        vl2.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px((float) 0.5), LinearLayout.LayoutParams.MATCH_PARENT));
        vl2.setBackgroundColor(0xffdddddd);

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px((float) 40)));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll_content.addView(ll);
        TextView tv = new TextView(this);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(DeviceUtil.dp2px((float) 12), 0, 0, 0);
        tv.setText(title);
        ll.addView(vl);
        ll.addView(tv);
        // Header rows skip the middle divider and value cell, so they end with only the left and
        // right borders.
        if (type == 0) {
            tv.setTextColor(0xff333333);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ll.addView(vl2);
        } else {
            tv.setTextColor(0xff999999);
            // The label takes a third of the screen width and the value takes two thirds minus a
            // 32 dp margin; on a 1080-wide screen that is 360 for the label and 720 minus the
            // margin for the value.
            tv.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT));
            ll.addView(vl1);
            TextView tv1 = new TextView(this);
            tv1.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() * 2 / 3 - DeviceUtil.dp2px((float) 32), LinearLayout.LayoutParams.MATCH_PARENT));
            tv1.setTextColor(0xff333333);
            tv1.setTextSize(14);
            tv1.setGravity(Gravity.CENTER_VERTICAL);
            tv1.setPadding(DeviceUtil.dp2px((float) 12), 0, 0, 0);
            if (type == 1) {
                tv1.setText(value);
            } else {
                if (atts != null && atts.size() > 0) {
                    for (TableBean.Att v : atts) {
                        // Compares with getKey().equals, so an att with a null key would throw
                        // here; only the first matching entry is used.
                        if (v.getKey().equals(value)) {
                            tv1.setText(v.getValue());
                            break;
                        }
                    }
                }
            }
            ll.addView(tv1);
            ll.addView(vl2);
        }
    }

    /**
     * Draws a 0.5 dp full-width divider; loadTableValue puts one above every row and one after the
     * last, so the table is closed on both edges.
     */
    private void createHLine() {
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px((float) 0.5)));
        v.setBackgroundColor(0xffdddddd);
        ll_content.addView(v);
    }

    private void getData() {

        // The server reply arrives through ServerCallBack, and its payload is taken as an
        // encrypted string that EncryptUtil decrypts into the JSON that loadTableValue expects.
        FreemesoServiceUtil.getTaskDetailByID(ProjectTaskDetailActivity.this,
                model.getId(),
                new ServerCallBack<Object>(ProjectTaskDetailActivity.this, new GatewayModelParser1(Object.class)) {
                    @Override
                    public void onSuccess(int i, Object o) {
                        super.onSuccess(i, o);
                        EncryptUtil eu = EncryptUtil.getInstance();
                        String result = eu.decryptDecode(String.valueOf(o));
                        loadTableValue(result);

                    }
                });


    }

    /**
     * Takes the decrypted detail JSON and, for each TableBean in the asset layout, fills the
     * bean's content from the JSON field named by the bean's id, then draws a divider and a row.
     * An empty result leaves the current table untouched rather than clearing it.
     */
    final void loadTableValue(String result) {
        if (StringUtil.isEmpty(result)) {
            return;
        }
        // Old rows are cleared first so that reloading after a sync does not append a second copy
        // of the table.
        ll_content.removeAllViews();
        JSONObject o = JSON.parseObject(result);
        String json = getString("table_task_detail.json");
        if (StringUtil.notNull(json)) {
            final List<TableBean> list = JSON.parseArray(json, TableBean.class);
            if (list != null) {
                // View creation is posted with runOnUiThread, so the table is built on the main
                // thread whatever thread delivers the result.
                runOnUiThread(() -> {
                    for (TableBean bean : list) {
                        // A field missing from the detail JSON gives null content, which shows as
                        // an empty value cell for type 1 rows and matches no att for lookup rows.
                        bean.setContent(o.getString(bean.getId()));
                        createHLine();
                        createItemView(bean.getLabel(), bean.getContent(), bean.getType(), bean.getAtt());
                    }
                    createHLine();
                });
            }
        }
    }

    /**
     * Deletes the task on the server first; only after the server reports success is the local
     * ProjectModel row removed, result code 257 set for the caller, and the screen closed.
     */
    private void deleteProject() {
        FreemesoServiceUtil
                .deleteNewTask(ProjectTaskDetailActivity.this,
                        model.getId(),
                        new ServerCallBack<Object>(ProjectTaskDetailActivity.this, new GatewayModelParser1(Object.class)) {
                            @Override
                            public void onSuccess(int i, Object o) {
                                super.onSuccess(i, o);
                                ProjectModel.deleteByID(model.getId());
                                setResult(257);
                                finish();

                            }
                        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // Deletion needs confirmation in the dialog; cancelling does nothing.
                RemindDialog dialog = new RemindDialog(ProjectTaskDetailActivity.this, "确定删除当前自建工程？");
                dialog.setOnCancelClickListener(new RemindDialog.OnClickListener() {
                    @Override
                    public void onSureClick() {
                        deleteProject();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_go:
                // Uploaded, approved, refused and done projects open MainActivity with isEdit true
                // directly, without the check for another project in progress that gotoEditProject
                // makes.
                if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD || model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_RIGHT ||
                        model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE || model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DONE) {
                    Intent intent = new Intent(ProjectTaskDetailActivity.this, MainActivity.class);
                    intent.putExtra("projectid", model.getId());
                    intent.putExtra("isEdit", true);
                    startActivity(intent);
                } else {
                    // A downloaded project that has not been started opens MainActivity with
                    // isEdit false.
                    if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD) {
                        Intent in = new Intent(ProjectTaskDetailActivity.this, MainActivity.class);
                        in.putExtra("projectid", model.getId());
                        in.putExtra("isEdit", false);
                        startActivity(in);
                    } else {
                        //跳转路勘界面
                        gotoEditProject(null);

                    }
                }
                break;
            case R.id.tv_upload:
                // Only done, refused and downloaded projects react to this button; for any other
                // status the click does nothing.
                if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DONE) {
                    //上传上来
                    uploadPictures(model.getId());
                } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE) {
                    // Existing traces, files and road lines are moved to an "old_" prefixed
                    // project id. The re-survey then starts empty under the same id while the
                    // earlier data stays stored. This must happen before the editor opens, and
                    // only once the editing really starts.
                    gotoEditProject(new Runnable() {
                        @Override
                        public void run() {
                            ProjectPointModel.updateID(model.getId(), "old_" + model.getId());
                            TraceModel.updateID(model.getId(), "old_" + model.getId());
                            ProjectPointFileModel.updateID(model.getId(), "old_" + model.getId());
                            ProjectRoadLineModel.updateID(model.getId(), "old_" + model.getId());
                            model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                            ProjectModel.update(model);
                        }
                    });

                } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD) {
                    // Starting a downloaded project goes through the same check for another
                    // project in progress as resuming one.
                    gotoEditProject(null);
                }
                break;
        }
    }

    /**
     * beforeEdit, when given, runs only once the editor really opens, not when the switch is
     * cancelled.
     */
    private void gotoEditProject(final Runnable beforeEdit) {
        // Only one project can be the current one, stored in SPLightweightDBUtil; switching to a
        // different one needs the user's confirmation.
        String project_id = SPLightweightDBUtil.getInstance().getCurrentProjectId();
        if (StringUtil.notNull(project_id) && !project_id.equals(model.getId())) {
            RemindDialog dialog = new RemindDialog(ProjectTaskDetailActivity.this, "当前有正在进行的工程，点击继续编辑将会保存当前的工程");
            dialog.setOnCancelClickListener(new RemindDialog.OnClickListener() {
                @Override
                public void onSureClick() {
                    // The previous current project is set back to the downloaded status only when
                    // exactly one row matches its id; if no row or several rows match, it is left
                    // as it is.
                    Vector<ProjectModel> projects = ProjectModel.quearyByID(project_id);
                    if (projects != null && projects.size() == 1) {
                        ProjectModel md = projects.get(0);
                        md.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                        ProjectModel.update(md);
                    }
                    // beforeEdit runs before MainActivity starts, so any id moves it makes are
                    // done before the editor loads this project's data.
                    if (beforeEdit != null) beforeEdit.run();
                    Intent intent = new Intent(ProjectTaskDetailActivity.this, MainActivity.class);
                    intent.putExtra("projectid", model.getId());
                    intent.putExtra("isEdit", true);
                    startActivity(intent);

                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            if (beforeEdit != null) beforeEdit.run();
            Intent intent = new Intent(ProjectTaskDetailActivity.this, MainActivity.class);
            intent.putExtra("projectid", model.getId());
            intent.putExtra("isEdit", true);
            startActivity(intent);

        }
    }

    /**
     * One step of the upload chain: it reads the files of the project still at status 0, uploads
     * the first, and uploadPic calls back here after marking it done. With three pending files
     * this makes three uploads and then one data upload. The chain goes on only through onSuccess,
     * so a failed upload stops it before uploadProjectData, and the next tap restarts with the
     * files still at 0.
     */
    private void uploadPictures(String projectid) {
        Vector<ProjectPointFileModel> files = ProjectPointFileModel.quearyAllByProjectIdandStatus(projectid, 0);
        if (files != null && files.size() > 0) {
            ProjectPointFileModel model = files.get(0);
            uploadPic(projectid, model);
        } else {
            //图片上传完毕后，数据上传服务器
            uploadProjectData();
        }


    }

    /**
     * On success the file record stores the server id as key, the remote path as url, and the
     * whole response as JSON in info; uploadProjectData later reads info to describe the file.
     */
    private void uploadPic(final String projectid, ProjectPointFileModel model) {
        File file = new File(model.getPath());
        FreemesoServiceUtil.uploadFile(ProjectTaskDetailActivity.this,
                file,
                new ServerCallBack<FileUpLoadBean>(ProjectTaskDetailActivity.this, new GatewayModelParser1(FileUpLoadBean.class)) {
                    @Override
                    public void onSuccess(int i, FileUpLoadBean o) {
                        super.onSuccess(i, o);
                        // A server file type of 1 is stored as local type 0, and any other server
                        // type as 1.
                        model.setType(o.getFileType() == 1 ? 0 : 1);
                        // Status 1 removes this file from the status-0 query, which is what lets
                        // the recursion end.
                        model.setStatus(1);
                        model.setKey(o.getId());
                        model.setUrl(o.getFileAbsolutePath());
                        model.setInfo(JSON.toJSONString(o));
                        ProjectPointFileModel.updata(model);
                        uploadPictures(projectid);//递归上传

                    }
                });

    }

    /**
     * Builds the whole survey payload from the local tables: one dot per project point with its
     * obstacles and uploaded files, and one track per road line with its trace points. It then
     * posts it and, on success, marks the project uploaded with the new version.
     */
    private void uploadProjectData() {

        // Stored times are seconds; each is multiplied by 1000 into milliseconds before
        // formatting, so a create_time of 1,000 seconds is formatted as 1,000,000 ms since the
        // epoch.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<ProspectDotBean> dots = new ArrayList<>();
        Vector<ProjectPointModel> points = ProjectPointModel.quearyAllByProjectID(model.getId());
        for (ProjectPointModel point : points) {
            ProspectDotBean dot = new ProspectDotBean();
            dots.add(dot);
            dot.setAlt(point.getAlt());
            dot.setLat(point.getLat());
            dot.setLng(point.getLon());
            dot.setDotTime(sim.format(point.getCreate_time() * 1000d));
            dot.setDotTitle(point.getLabel());
            dot.setRemark(point.getDesc());
            dot.setRoadHeight(point.getHeight());
            dot.setRoadWidth(point.getWidth());
            // Every dot gets the same fixed address text; the point's own location is sent only as
            // lat, lng and alt.
            dot.setAddress("地址");
            dot.setDotType(point.getType());
            dot.setSubpartTypes(point.getSubpartTypes());
            dot.setSubpartNames(point.getSubpartNames());

            // A point without a trace id gets the current time in milliseconds on the in-memory
            // point, so that its dot still carries a stage version.
            if (StringUtil.isNull(point.getTrace_id())) {
                point.setTrace_id(new Date().getTime() + "");
            }
            dot.setProspectTrackStageVersion(point.getTrace_id());
            List<ProspectDotObstacleBean> obstacles = new ArrayList<>();
            List<ProspectDotFileBean> files = new ArrayList<>();
            dot.setProspectDotObstacleList(obstacles);
            dot.setProspectDotFileList(files);

            Vector<PointObstacleModel> spoints = PointObstacleModel.quearyAllByPointID(point.getId());
            for (PointObstacleModel spoint : spoints) {
                ProspectDotObstacleBean obstacle = new ProspectDotObstacleBean();
                obstacle.setObstacleProjectName(spoint.getFrist_content());
                obstacle.setRectificationName(spoint.getSecond_content());
                obstacle.setSolution(spoint.getThrid_content());
                // The count must be an integer string, since Integer.parseInt throws on anything
                // else, including decimals.
                obstacle.setQuantities(Integer.parseInt(spoint.getCount()));
                obstacle.setUnit(spoint.getUnit());
                if (StringUtil.notNull(spoint.getActualUnitPrice())) {
                    // Prices are parsed as floats and cut to int, so "12.9" is sent as 12; empty
                    // prices are left unset.
                    obstacle.setActualUnitPrice((int) Float.parseFloat(spoint.getActualUnitPrice()));
                }
                if (StringUtil.notNull(spoint.getEstimatedLowestPrice())) {
                    obstacle.setEstimatedLowestPrice((int) Float.parseFloat(spoint.getEstimatedLowestPrice()));
                }
                if (StringUtil.notNull(spoint.getExpectedMaximumPrice())) {
                    obstacle.setExpectedMaximumPrice((int) Float.parseFloat(spoint.getExpectedMaximumPrice()));
                }
                obstacles.add(obstacle);
            }
            Vector<ProjectPointFileModel> pics = ProjectPointFileModel.quearyAllByPId(point.getId());
            for (ProjectPointFileModel pic : pics) {
                // Only files with info set are sent, which means those that uploadPic finished;
                // files still pending are left out.
                if (StringUtil.notNull(pic.getInfo())) {
                    FileUpLoadBean fileBean = JSON.parseObject(pic.getInfo(), FileUpLoadBean.class);
                    ProspectDotFileBean dotFile = new ProspectDotFileBean();
                    dotFile.setFileAbsolutePath(fileBean.getFileAbsolutePath());
                    dotFile.setFileType(fileBean.getFileType() + "");
                    dotFile.setOriginalFileName(fileBean.getOriginalFileName());
                    dotFile.setContentType(fileBean.getContentType() + "");
                    dotFile.setFileSize(fileBean.getFileSize() + "");
                    files.add(dotFile);
                }
            }


        }


        List<ProspectTrackBean> tracks = new ArrayList<>();
        Vector<ProjectRoadLineModel> lines = ProjectRoadLineModel.quearyAllByProjectID(model.getId());
        // The survey time defaults to now and is replaced by the first road line's start time when
        // any line exists.
        String actualProspectTime = sim.format(new Date().getTime());
        if (lines != null && lines.size() != 0) {
            ProjectRoadLineModel mod = lines.get(0);
            actualProspectTime = sim.format(mod.getStart_time() * 1000d);
            for (ProjectRoadLineModel md : lines) {
                ProspectTrackBean track = new ProspectTrackBean();
                List<ProspectTrackPointBean> trackPointList = new ArrayList<>();
                track.setStartTime(sim.format(md.getStart_time() * 1000d));
                track.setEndTime(sim.format(md.getEnd_time() * 1000d));
                track.setProspectTrackName(md.getName());
                // A road line without an id falls back to the project id as its stage version.
                if (StringUtil.isNull(md.getId())) {
                    track.setProspectTrackStageVersion(model.getId());
                } else {
                    track.setProspectTrackStageVersion(md.getId());
                }
                track.setTotalMileage(md.getRoad_length());
                track.setProspectTrackPointList(trackPointList);
                tracks.add(track);
                List<ProspectTrackPointBean> pbs = new ArrayList<>();
                // Trace points are matched to a line by project id and the line's start and end
                // time, not by a line id.
                Vector<TraceModel> traces = TraceModel.quearyByStartTimeAndEndTime(model.getId(), md.getStart_time(), md.getEnd_time());
                // Only tracks with more than 10 points are thinned by DouglasTraces with tolerance
                // 0.5; a track of exactly 10 points is sent whole.
                if (traces != null && traces.size() > 10) {
                    //道格拉斯压缩
                    DouglasTraces douglas = new DouglasTraces(traces, 0.5);
                    List<TraceModel> list = douglas.compress();
                    for (TraceModel mmm : list) {
                        ProspectTrackPointBean pb = new ProspectTrackPointBean();
                        pb.setAlt(mmm.getAlt());
                        pb.setLat(mmm.getLat());
                        pb.setLng(mmm.getLon());
                        pb.setTime(sim.format(mmm.getTime() * 1000d));
                        pbs.add(pb);
                    }

                } else {
                    for (TraceModel mmm : traces) {
                        ProspectTrackPointBean pb = new ProspectTrackPointBean();
                        pb.setAlt(mmm.getAlt());
                        pb.setLat(mmm.getLat());
                        pb.setLng(mmm.getLon());
                        pb.setTime(sim.format(mmm.getTime() * 1000d));
                        pbs.add(pb);
                    }
                }
                trackPointList.addAll(pbs);

            }
        }


        ProspectUpLoadBean up = new ProspectUpLoadBean();
        up.setId(model.getId());
        up.setActualProspectTime(actualProspectTime);
        up.setModifiedAccountId(ConstantValues.CURRENT_UID);
        up.setProspectDotList(dots);
        up.setProspectTrackList(tracks);
        // The version is the current time in milliseconds; it is kept in a final local so the
        // callback can store the same value that was sent.
        up.setVersion(String.valueOf(new Date().getTime()));
        final String version = up.getVersion();
        //上传数据
        String str = JSON.toJSONString(up);
        FreemesoServiceUtil.uploadProjectData(
                ProjectTaskDetailActivity.this,
                str,
                new ServerCallBack<Object>(ProjectTaskDetailActivity.this, new GatewayModelParser1(Object.class)) {
                    @Override
                    public void onSuccess(int i, Object o) {
                        super.onSuccess(i, o);
                        ToastUtil.showToast("数据同步成功");
                        // After the server accepts, the status moves to uploaded and initData
                        // re-runs, which hides the sync button and reloads the detail table.
                        model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD);
                        model.setVersion(version);
                        ProjectModel.update(model);
                        initData();
                    }
                });
    }

    /**
     * Each button is wired to this activity's onClick, which dispatches on the view id.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        ll_content = findViewById(R.id.ll_content);
        tv_delete = findViewById(R.id.tv_delete);
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_go = findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        ll_botton = findViewById(R.id.ll_botton);
        tv_upload = findViewById(R.id.tv_upload);
        tv_upload.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 读取assets下的文件，返回utf-8 String
     * @param fileName 文件名
     * @return
     */
    public String getString(String fileName) {
        //获取assets资源管理器
        AssetManager assetManager = getAssets();
        InputStream fis = null;
        try {
            //通过管理器打开文件并读取
            fis = assetManager.open(fileName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(fis, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader bufferedReader = new BufferedReader(isr);
        String fileString = "";
        //将文件内容变成字符串
        StringBuffer sb = new StringBuffer("");

        try {
            while ((fileString = bufferedReader.readLine()) != null) {
                sb.append(fileString);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds; text that does not parse
     * gives the current time instead of null.
     */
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
        } else {
            return new Date().getTime();
        }
    }


}
