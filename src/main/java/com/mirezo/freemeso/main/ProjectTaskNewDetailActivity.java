/*
 * Shows one survey project received as an intent extra and builds a form of rows from a JSON
 * asset, filled with the project's stored info. It also offers actions that depend on the
 * project's status: create the task on the server, open the survey screen, restart a rejected
 * survey, sync to the cloud, or delete. On its first opening, getData imports the points,
 * obstacles, files, track points and road lines held in the info JSON into the local tables.
 * Syncing uploads pending point files one by one, then sends the whole project as one JSON payload
 * and marks it uploaded.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.FanMode;
import com.mirezo.freemeso.bean.FileUpLoadBean;
import com.mirezo.freemeso.bean.ProspectDotBean;
import com.mirezo.freemeso.bean.ProspectDotFileBean;
import com.mirezo.freemeso.bean.ProspectDotObstacleBean;
import com.mirezo.freemeso.bean.ProspectTrackBean;
import com.mirezo.freemeso.bean.ProspectTrackPointBean;
import com.mirezo.freemeso.bean.ProspectUpLoadBean;
import com.mirezo.freemeso.bean.TableBean;
import com.mirezo.freemeso.bean.WebFileBean;
import com.mirezo.freemeso.bean.WebObstacleBean;
import com.mirezo.freemeso.bean.WebPointBean;
import com.mirezo.freemeso.bean.WebTraceBean;
import com.mirezo.freemeso.bean.WebTraceLineBean;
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
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.romote.GatewayModelParser1;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.DouglasTraces;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every action reads and updates the single model field, and the form rows built into ll_content
 * are the only source of the values sent when a task is created.
 */
public class ProjectTaskNewDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_content;
    /**
     * Taken from the intent extra "model"; initData returns early when it is null, but the click
     * handlers still read it.
     */
    private ProjectModel model;
    private TextView tv_delete;
    private LinearLayout ll_botton;
    private TextView tv_go;
    private TextView tv_upload;
    /**
     * Filled by the latest machine-model request and read by index from the picker callback, so it
     * must stay aligned with mlabels1.
     */
    private List<FanMode> fanModes;
    /**
     * Codes shown in the picker, rebuilt from fanModes on each open so that picker position i
     * matches fanModes.get(i).
     */
    private List<String> mlabels1 = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progect_new_task_detail);
        // initView has to run before initData because initData changes the visibility and text of
        // views that initView looks up.
        model = (ProjectModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    /**
     * Sets up the bottom buttons from the status, then rebuilds the form and, once per project,
     * imports the server data. It runs again after a successful sync, so the buttons follow the
     * new status.
     */
    private void initData() {
        if (model == null) return;
        // The delete button's visibility is set again further down from the status sign alone, so
        // the per-status settings of tv_delete are replaced.
        tv_delete.setVisibility(View.GONE);
        if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD) {
            tv_upload.setVisibility(View.GONE);
            tv_go.setVisibility(View.VISIBLE);
            tv_go.setText("开始路勘");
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
        }
        else {
            ll_botton.setVisibility(View.GONE);
        }
        // A negative status marks a task not yet created on the server; this check runs after the
        // chain above, so its button setup wins.
        if (model.getStatus() < 0) {
            ll_botton.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.GONE);
            tv_go.setVisibility(View.VISIBLE);
            tv_go.setText("创建任务");
        }
        // The final rule for deletion: the button is visible only for a status above zero, so zero
        // and negative statuses cannot delete.
        tv_delete.setVisibility(View.GONE);
        if (model.getStatus() > 0){
            tv_delete.setVisibility(View.VISIBLE);
        }
        // Also runs when initData is called again after a sync, which redraws the form; the import
        // inside is skipped once isNeedUpdate is 1.
        getData();
    }

    /**
     * 添加控件
     */
    private void createItemView(String tag, String content, int type,List<TableBean.Att> att, String ftag) {

        // Adds one row to ll_content: a vertical divider, a label, and for any type other than 0 a
        // value view and closing dividers. Type 0 is a full-width label with no value. Type 1
        // shows content as text. Other types show the value of the att entry whose key equals
        // content. Only the value view gets a tag, which createNewProject uses as the form key.
        View view1 = new View(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        view1.setBackgroundColor(0xFFDDDDDD);
        View view2 = new View(this);
        view2.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        view2.setBackgroundColor(0xFFDDDDDD);
        View view3 = new View(this);
        view3.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        view3.setBackgroundColor(0xFFDDDDDD);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(30)));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ll_content.addView(linearLayout);
        TextView textView = new TextView(this);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DeviceUtil.dp2px(12), 0, 0, 0);
        textView.setText(tag);
        linearLayout.addView(view1);
        linearLayout.addView(textView);
        // Header rows carry no tag, so createNewProject never collects them.
        if (type == 0) {
            textView.setTextColor(0xFF333333);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(view2);
        } else {
            textView.setTextColor(0xFF999999);
            // The label takes one third of the screen and the value two thirds minus 32dp. On a
            // 1080px-wide screen the label gets 360px and the value gets 720px less dp2px(32).
            textView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(view3);
            TextView viewAdd = null;
            // For projects with a type above zero, the machine-model row is a read-only TextView
            // that opens a picker; every other value is an EditText the user can type into.
            if ("机型".equals(tag) && model.getType() > 0) {
                viewAdd = new TextView(this);
            } else {
                viewAdd = new EditText(this);
            }
            viewAdd.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() * 2 / 3 - DeviceUtil.dp2px(32), ViewGroup.LayoutParams.MATCH_PARENT));
            viewAdd.setTextColor(0xFF333333);
            viewAdd.setTextSize(14);
            viewAdd.setBackground(null);
            viewAdd.setGravity(Gravity.CENTER_VERTICAL);
            // The tag is the field id from the table asset, for example the key that
            // createNewProject later reads as "fanModel" or "projectName".
            viewAdd.setTag(ftag);
            viewAdd.setPadding(DeviceUtil.dp2px(12), 0, 0, 0);
            if (type == 1) {
                viewAdd.setText(content);
            } else {
                // When no att key matches content, or att is null, the value stays empty.
                if (att != null) {
                    for (TableBean.Att att1 : att) {
                        if (att1.getKey().equals(content)) {
                            viewAdd.setText(att1.getValue());
                            break;
                        }
                    }
                }
            }
            linearLayout.addView(viewAdd);
            linearLayout.addView(view2);
            // The arrow drawable needs bounds set explicitly, because setCompoundDrawables draws
            // nothing for a drawable without bounds.
            if ("机型".equals(tag) && model.getType() > 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_down_12_c1_40);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewAdd.setCompoundDrawables(null, null, drawable, null);
                viewAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list of machine models is requested again on each tap, not reused
                        // from fanModes.
                        getfanModeList((TextView) v);
                    }
                });
            }
        }
    }


    /**
     * Fetches machine models from the server and, on success, stores them in fanModes and opens
     * the picker bound to the tapped view.
     */
    private void getfanModeList(final TextView textView) {
        ServerCallBack callBack = new ServerCallBack<List<FanMode>>(this, new GatewayModelArrayParser1(FanMode.class)) {
            @Override
            public void onSuccess(int code, List<FanMode> object) {
                super.onSuccess(code, object);
                fanModes = object;
                selectCarsNum(textView);
            }
        };
        FreemesoServiceUtil.getfanModeList(this, callBack);

    }


    /**
     * Returns without showing anything when the server list is null or empty.
     */
    private void selectCarsNum(final TextView textView) {
        if (fanModes == null || fanModes.size() == 0) return;
        mlabels1.clear();
        for (FanMode mode : fanModes) {
            //机型中的编号
            mlabels1.add(mode.getModelCode());
        }
        if (mlabels1.size() == 0) return;

        OptionsPickerView mPvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the position in mlabels1, which was built in the same order as
                // fanModes, so it picks the matching model. The view shows only its code.
                FanMode fanMode = fanModes.get(options1);
                textView.setText(fanMode.getModelCode());
            }
        }).setTitleText("选择").setContentTextSize(14)//设置字体大小
                .setDividerColor(Color.GRAY)
                .setSelectOptions(0, 0)
                .setBgColor(0xffffffff).setTitleBgColor(0xffffffff).setTitleColor(0xFF333333)
                .setCancelColor(0xFF333333).setSubmitColor(0xFF333333).setTextColorCenter(0xFF333333)
                .isCenterLabel(false).setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setLinkage(true)
                .build();
        // The picker has a single column, so option2 and options3 in the callback go unused.
        mPvOptions.setPicker(mlabels1);
        mPvOptions.show();

    }

    /**
     * 添加横向分割线
     */
    private void createHLine() {
        // Full-width 0.5dp line between rows; it is a plain View, so createNewProject's
        // LinearLayout scan skips it.
        View view1 = new View(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(0.5f)));
        view1.setBackgroundColor(0xFFDDDDDD);
        ll_content.addView(view1);
    }

    /**
     * The import is keyed by ids from the JSON: obstacles and files link to their point through
     * the point id, while points, track points and road lines share prospectTrackStageVersion as
     * the trace, phase or line id. Every row is also tagged with this project's id.
     */
    private void getData() {
        JSONObject jsonObject = null;
        if (StringUtil.notNull(model.getInfo())) {
            jsonObject = JSON.parseObject(model.getInfo());
        }
        // The table is rebuilt before the flag check, on every call whether or not the import
        // runs.
        loadTableValue(model.getInfo());
        // A flag of 1 means the import already ran, so the method only saves the model and
        // returns.
        if (model.getIsNeedUpdate() == 1) {
            ProjectModel.update(model);
            return;
        } else {
            // The flag is saved before the import starts, so even if parsing below throws, later
            // openings will not import the same rows a second time.
            model.setIsNeedUpdate(1);
            ProjectModel.update(model);
        }
        // Null when info is empty, so a project with no info imports nothing but is still marked
        // as done.
        if (jsonObject == null) return;
        JSONArray prospectDotList = jsonObject.getJSONArray("prospectDotList");
        if (prospectDotList != null) {
            // The array is serialised back to text and parsed into typed beans, so fields are
            // mapped by bean property names.
            List<WebPointBean> pointBeans = JSONArray.parseArray(prospectDotList.toJSONString(), WebPointBean.class);
            if (pointBeans != null) {
                for (WebPointBean pointBean : pointBeans) {
                    if (pointBean.getProspectDotObstacleList() != null) {
                        for (WebObstacleBean obstacleBean : pointBean.getProspectDotObstacleList()) {
                            PointObstacleModel obstacleModel = new PointObstacleModel();
                            // Obstacles point at the server-side point id, the same id given to
                            // the point row below.
                            obstacleModel.setPoint_id(pointBean.getId());
                            obstacleModel.setId(obstacleBean.getId());
                            obstacleModel.setFrist_content(obstacleBean.getObstacleProjectName());
                            obstacleModel.setSecond_content(obstacleBean.getRectificationName());
                            obstacleModel.setThrid_content(obstacleBean.getSolution());
                            obstacleModel.setCount(obstacleBean.getQuantities());
                            obstacleModel.setEstimatedLowestPrice(obstacleBean.getEstimatedLowestPrice());
                            obstacleModel.setExpectedMaximumPrice(obstacleBean.getExpectedMaximumPrice());
                            obstacleModel.setActualUnitPrice(obstacleBean.getActualUnitPrice());
                            PointObstacleModel.insert(obstacleModel);
                        }
                    }
                    if (pointBean.getProspectDotFileList() != null) {
                        for (WebFileBean webFileBean : pointBean.getProspectDotFileList()) {
                            ProjectPointFileModel pointFileModel = new ProjectPointFileModel();
                            pointFileModel.setInfo(JSON.toJSONString(webFileBean));
                            // fileType is parsed as an integer, so a non-numeric value throws
                            // NumberFormatException.
                            pointFileModel.setStatus(Integer.parseInt(webFileBean.getFileType()));
                            pointFileModel.setId(webFileBean.getId());
                            pointFileModel.setPid(pointBean.getId());
                            pointFileModel.setPoint_id(pointBean.getId());
                            pointFileModel.setProject_id(model.getId());
                            // Files are matched to local copies by original file name inside
                            // DCIM/Doodle on external storage; the folder is created when it is
                            // missing.
                            File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
                            File file = new File(dcim, "Doodle");
                            File localPhoto = new File(file, webFileBean.getOriginalFileName());
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // The path is set only when a local copy exists; otherwise the row
                            // keeps its info and server id without a local file.
                            if (localPhoto.exists()) {
                                pointFileModel.setPath(localPhoto.getPath());
                            }
                            ProjectPointFileModel.insert(pointFileModel);
                        }
                    }
                    //点
                    ProjectPointModel modelPoint = new ProjectPointModel();
                    // Empty strings and nulls leave the default value, so missing measurements or
                    // coordinates are not parsed.
                    if (StringUtil.notNull(pointBean.getProspectTrackStageVersion()))
                        modelPoint.setTrace_id(pointBean.getProspectTrackStageVersion());

                    modelPoint.setId(pointBean.getId());
                    modelPoint.setLabel(pointBean.getDotTitle());
                    if (StringUtil.notNull(pointBean.getRoadWidth()))
                        modelPoint.setWidth(Float.parseFloat(pointBean.getRoadWidth()));
                    if (StringUtil.notNull(pointBean.getRoadHeight()))
                        modelPoint.setHeight(Float.parseFloat(pointBean.getRoadHeight()));
                    if (StringUtil.notNull(pointBean.getAlt()))
                        modelPoint.setAlt(Float.parseFloat(pointBean.getAlt()));
                    if (StringUtil.notNull(pointBean.getLat()))
                        modelPoint.setLat(Float.parseFloat(pointBean.getLat()));
                    if (StringUtil.notNull(pointBean.getLng()))
                        modelPoint.setLon(Float.parseFloat(pointBean.getLng()));

                    modelPoint.setProject_id(model.getId());
                    // The server time string is turned into milliseconds and stored as whole
                    // seconds. For example, 1,700,000,000,500 ms becomes 1,700,000,000 s. An
                    // unparsable time falls back to the current time.
                    modelPoint.setCreate_time((int) (convertTimeToLong(pointBean.getDotTime()) / 1000));
                    // dotType is parsed as a number, so a non-numeric value throws
                    // NumberFormatException.
                    modelPoint.setType(Integer.parseInt(pointBean.getDotType()));
                    modelPoint.setDesc(pointBean.getRemark());
                    ProjectPointModel.insert(modelPoint);
                }
            }
        }
        // Each track line contributes its raw points to the trace table and one summary row to the
        // road-line table.
        JSONArray prospectTrackList = jsonObject.getJSONArray("prospectTrackList");
        if (prospectTrackList != null) {
            List<WebTraceLineBean> traceLineBeans = JSONArray.parseArray(prospectTrackList.toJSONString(), WebTraceLineBean.class);
            if (traceLineBeans != null) {
                float startLat = 0, startLng = 0, endLat = 0, endLng = 0;
                for (WebTraceLineBean lineBean : traceLineBeans) {
                    if (lineBean.getProspectTrackPointList() != null) {
                        for (WebTraceBean pointBean : lineBean.getProspectTrackPointList()) {
                            TraceModel traceModel = new TraceModel();
                            traceModel.setAlt(Double.parseDouble(pointBean.getAlt()));
                            traceModel.setLat(Double.parseDouble(pointBean.getLat()));
                            traceModel.setLon(Double.parseDouble(pointBean.getLng()));
                            traceModel.setTime((int) (convertTimeToLong(pointBean.getTime()) / 1000));
                            // The phase id ties each track point to the road line inserted below,
                            // which takes the same stage version as its id.
                            traceModel.setPhase_id(lineBean.getProspectTrackStageVersion());
                            traceModel.setProject_id(model.getId());
                            TraceModel.insert(traceModel);
                        }
                    }
                    // The start and end coordinates come from the first and last points of the
                    // line's list, as given in the JSON.
                    if (lineBean.getProspectTrackPointList() != null && lineBean.getProspectTrackPointList().size() > 0) {
                        startLat = Float.parseFloat(lineBean.getProspectTrackPointList().get(0).getLat());
                        startLng = Float.parseFloat(lineBean.getProspectTrackPointList().get(0).getLng());
                        endLat = Float.parseFloat(lineBean.getProspectTrackPointList().get(lineBean.getProspectTrackPointList().size() - 1).getLat());
                        endLng = Float.parseFloat(lineBean.getProspectTrackPointList().get(lineBean.getProspectTrackPointList().size() - 1).getLng());
                    }
                    ProjectRoadLineModel modelRoadLine = new ProjectRoadLineModel();
                    modelRoadLine.setName(lineBean.getProspectTrackName());
                    // The stage version from the server is used as the road line's local id.
                    modelRoadLine.setId(lineBean.getProspectTrackStageVersion());
                    modelRoadLine.setPid(model.getId());
                    modelRoadLine.setStart_time((int) (convertTimeToLong(lineBean.getStartTime()) / 1000));
                    modelRoadLine.setEnd_time((int) (convertTimeToLong(lineBean.getEndTime()) / 1000));
                    modelRoadLine.setStart_lat(startLat);
                    modelRoadLine.setStart_lon(startLng);
                    modelRoadLine.setEnd_lat(endLat);
                    modelRoadLine.setEnd_lon(endLng);
                    ProjectRoadLineModel.insert(modelRoadLine);
                }
            }
        }
    }

    /**
     * Rebuilds the whole form: it clears the old rows, reads the row definitions from the asset,
     * and takes each row's content from the info JSON by the row's id.
     */
    private void loadTableValue(String info) {
        ll_content.removeAllViews();
        JSONObject jsonObject = null;
        if (!StringUtil.isEmpty(info)) {
            jsonObject = JSON.parseObject(info);
        }
        // The asset file is read on each rebuild, not cached.
        String json = getString("table_new_task_detail.json");
        if (StringUtil.notNull(json)) {
            List<TableBean> tableBeans = JSON.parseArray(json, TableBean.class);
            if (tableBeans != null) {
                for (TableBean bean : tableBeans) {
                    // With no info, each row keeps whatever content the asset itself defines.
                    if (jsonObject != null) {
                        bean.setContent(jsonObject.getString(bean.getId()));
                    }
                    // The layout puts a line before each row and one after the last one. With
                    // three definitions, ll_content ends with seven children: four lines and three
                    // rows.
                    createHLine();
                    createItemView(bean.getLabel(), bean.getContent(), bean.getType(), bean.getAtt(), bean.getId());
                }
                createHLine();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons' meaning depends on the status, which is read again at click time rather
        // than taken from the labels set in initData.
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                deleteProject();
                break;
            case R.id.tv_go:   //点击进行操作，未创建->已创建;草稿箱->进入Main;已创建->进入Main;与云端不同步->进入Main
                // Statuses that already have data on the server open the survey screen directly;
                // other non-negative statuses go through gotoEditProject, which may ask before
                // switching away from another project.
                if (model.getStatus() < 0) {
                    //创建任务
                    createNewProject();
                } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD || model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_RIGHT || model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE||model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DONE) {
                    // isEdit is true on every path that opens MainActivity from here.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("projectid", model.getId());
                    intent.putExtra("isEdit", true);
                    startActivity(intent);
                } else {
                    gotoEditProject(null);
                }
                break;
            case R.id.tv_upload: //完成路勘以后进行同步，被驳回后重新路勘
                // For other statuses this button does nothing.
                if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DONE) {
                    uploadPictures(model.getId());
                } else if (model.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE) {
                    // Rejection restarts the survey. Tracks, point files and road lines keyed by
                    // this project id are moved to "old_" plus the id, so queries by project id no
                    // longer find them. The status becomes 0 before the edit screen opens, and only
                    // once it really opens.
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
                }
                break;
        }
    }

    /**
     * 创建项目
     */
    private void createNewProject() {
        // Collects the form values keyed by each value view's tag. Only tagged TextViews inside
        // row layouts count, and EditText counts too because it extends TextView.
        Map<String, String> map = new HashMap<>();
        int childCount = ll_content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_content.getChildAt(i);
            if (view instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View view1 = ((LinearLayout) view).getChildAt(j);
                    // Labels and dividers have no tag, so only value views add entries; a repeated
                    // tag keeps the last value seen.
                    if (view1.getTag() != null && view1 instanceof TextView) {
                        String content = ((TextView) view1).getText().toString();
                        map.put(view1.getTag().toString(), content);
                    }
                }
            }
        }
        ServerCallBack callBack = new ServerCallBack<Object>(this, new GatewayModelParser1(Object.class)) {
            @Override
            public void onSuccess(int code, Object object) {
                super.onSuccess(code, object);
                // Result code 257 on success tells the calling screen that a task was created.
                setResult(257);
                finish();
            }
        };
        // Only four keys are sent; a key with no matching row gives null from the map.
        FreemesoServiceUtil.addNewTask(this, map.get("fanModel"), map.get("projectName"), map.get("province"), map.get("remark"), callBack);
    }

    /**
     * 编辑项目
     */
    /**
     * beforeEdit, when given, runs only once the editor really opens, not when the switch is
     * cancelled.
     */
    private void gotoEditProject(final Runnable beforeEdit) {
        // The id of the project currently being surveyed, kept in lightweight preferences; it is
        // compared with this project to decide whether to ask first.
        String project_id = SPLightweightDBUtil.getInstance().getCurrentProjectId();
        // The prompt appears only when another project, not this one, is in progress; otherwise
        // the else branch opens the editor at once.
        if (StringUtil.notNull(project_id) && !project_id.equals(model.getId())) {
            final RemindDialog remindDialog = new RemindDialog(this, "当前有正在进行的工程，点击继续编辑将会保存当前的工程");
            remindDialog.setOnCancelClickListener(new RemindDialog.OnClickListener() {
                @Override
                public void onSureClick() {
                    // The project that was in progress is set back to the download status, but
                    // only when exactly one record has that id.
                    Vector<ProjectModel> projectModels = ProjectModel.quearyByID(project_id);
                    // With zero or several matches, no status is changed, yet the editor still
                    // opens.
                    if (projectModels != null && projectModels.size() == 1) {
                        projectModels.get(0).setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                        ProjectModel.update(projectModels.get(0));
                    }
                    // beforeEdit runs before MainActivity starts, so any id and status changes it
                    // makes are saved before the editor opens.
                    if (beforeEdit != null) beforeEdit.run();
                    Intent intent = new Intent(ProjectTaskNewDetailActivity.this, MainActivity.class);
                    intent.putExtra("projectid", model.getId());
                    intent.putExtra("isEdit", true);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick() {

                }
            });
            remindDialog.show();
        } else {
            if (beforeEdit != null) beforeEdit.run();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("projectid", model.getId());
            intent.putExtra("isEdit", true);
            startActivity(intent);
        }
    }


    /**
     * 同步上传照片
     *
     * @param projectid
     */
    private void uploadPictures(String projectid) {
        // Finds files of this project that still have status 0 and uploads only the first; each
        // success calls back into this method, so files go one at a time until none is left.
        Vector<ProjectPointFileModel> fileModels = ProjectPointFileModel.quearyAllByProjectIdandStatus(projectid, 0);
        if (fileModels != null && fileModels.size() > 0) {
            uploadPic(projectid, fileModels.get(0));
        } else {
            // Project data is sent only after the query returns no pending files, so a project
            // with no files syncs its data straight away.
            uploadProjectData();
        }
    }

    /**
     * Uploads one local file. On success the row stores the server id, URL and full response, and
     * its status becomes 1 so the next query skips it.
     */
    private void uploadPic(final String projectid, final ProjectPointFileModel model) {
        ServerCallBack uploadFile = new ServerCallBack<FileUpLoadBean>(this, new GatewayModelParser1(FileUpLoadBean.class)) {
            @Override
            public void onSuccess(int code, FileUpLoadBean object) {
                super.onSuccess(code, object);
                // Server fileType 1 is stored as type 0, and any other value as type 1; for
                // example, fileType 2 gives type 1.
                model.setType(object.getFileType() == 1 ? 0 : 1);
                model.setStatus(1);
                model.setKey(object.getId());
                model.setUrl(object.getFileAbsolutePath());
                model.setInfo(JSON.toJSONString(object));
                // The row is saved before the next query, or the same file would be picked again.
                ProjectPointFileModel.updata(model);
                // The chain moves to the next file only from onSuccess.
                uploadPictures(projectid);
            }
        };
        // Reads the file from the stored local path.
        FreemesoServiceUtil.uploadFile(this, new File(model.getPath()), uploadFile);
    }

    /**
     * 上传工程数据
     */
    private void uploadProjectData() {

        // Builds the upload payload from the local tables: each point with its obstacles and
        // uploaded files, and each road line with the trace points inside its time window.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<ProspectDotBean> pointBeans = new ArrayList<>();
        for (ProjectPointModel pointModel : ProjectPointModel.quearyAllByProjectID(model.getId())) {
            ProspectDotBean pointBean = new ProspectDotBean();
            pointBeans.add(pointBean);
            pointBean.setAlt(pointModel.getAlt());
            pointBean.setLat(pointModel.getLat());
            pointBean.setLng(pointModel.getLon());
            // Seconds are scaled back to milliseconds as a double, which DateFormat.format accepts
            // as a Number. For example, 90 s becomes 90000.0 ms.
            pointBean.setDotTime(simpleDateFormat.format(pointModel.getCreate_time() * 1000d));
            pointBean.setDotTitle(pointModel.getLabel());
            pointBean.setRemark(pointModel.getDesc());
            pointBean.setRoadHeight(pointModel.getHeight());
            pointBean.setRoadWidth(pointModel.getWidth());
            pointBean.setAddress("地址");
            pointBean.setDotType(pointModel.getType());
            pointBean.setSubpartTypes(pointModel.getSubpartTypes());
            pointBean.setSubpartNames(pointModel.getSubpartNames());
            // A point without a trace id gets the current time in milliseconds as its stage
            // version; only the payload gets this value, because the point row is not saved here.
            if(StringUtil.isNull(pointModel.getTrace_id())){
                pointModel.setTrace_id(((new Date().getTime())+""));
            }
            pointBean.setProspectTrackStageVersion(pointModel.getTrace_id());
            List<ProspectDotObstacleBean> obstacleBeans = new ArrayList<>();
            List<ProspectDotFileBean> fileBeans = new ArrayList<>();
            pointBean.setProspectDotObstacleList(obstacleBeans);
            pointBean.setProspectDotFileList(fileBeans);
            Vector<PointObstacleModel> modelVector = PointObstacleModel.quearyAllByPointID(pointModel.getId());
            for (PointObstacleModel obstacleModel : modelVector) {
                ProspectDotObstacleBean obstacleBean = new ProspectDotObstacleBean();
                obstacleBean.setObstacleProjectName(obstacleModel.getFrist_content());
                obstacleBean.setRectificationName(obstacleModel.getSecond_content());
                obstacleBean.setSolution(obstacleModel.getThrid_content());
                // The count is stored as a string and must be a whole number here.
                obstacleBean.setQuantities(Integer.parseInt(obstacleModel.getCount()));
                obstacleBean.setUnit(obstacleModel.getUnit());
                // Prices are parsed as floats and cut to whole numbers, so "12.9" is sent as 12;
                // empty prices stay unset.
                if (StringUtil.notNull(obstacleModel.getActualUnitPrice()))
                    obstacleBean.setActualUnitPrice((int) Float.parseFloat(obstacleModel.getActualUnitPrice()));
                if (StringUtil.notNull(obstacleModel.getEstimatedLowestPrice()))
                    obstacleBean.setEstimatedLowestPrice((int) Float.parseFloat(obstacleModel.getEstimatedLowestPrice()));
                if (StringUtil.notNull(obstacleModel.getExpectedMaximumPrice()))
                    obstacleBean.setExpectedMaximumPrice((int) Float.parseFloat(obstacleModel.getExpectedMaximumPrice()));
                obstacleBeans.add(obstacleBean);
            }
            Vector<ProjectPointFileModel> fileModels = ProjectPointFileModel.quearyAllByPId(pointModel.getId());
            for (ProjectPointFileModel pointFileModel : fileModels) {
                // Only files with stored upload info are listed, and that info is read as the
                // FileUpLoadBean saved by uploadPic.
                if (StringUtil.notNull(pointFileModel.getInfo())) {
                    FileUpLoadBean object = JSON.parseObject(pointFileModel.getInfo(), FileUpLoadBean.class);
                    ProspectDotFileBean fileBean = new ProspectDotFileBean();
                    fileBean.setFileAbsolutePath(object.getFileAbsolutePath());
                    fileBean.setFileType("" + object.getFileType());
                    fileBean.setOriginalFileName(object.getOriginalFileName());
                    fileBean.setContentType("" + object.getContentType());
                    fileBean.setFileSize("" + object.getFileSize());
                    fileBeans.add(fileBean);
                }
            }
        }
        List<ProspectTrackBean> trackBeans = new ArrayList<>();
        Vector<ProjectRoadLineModel> lineModels = ProjectRoadLineModel.quearyAllByProjectID(model.getId());
        // Defaults to the current time, replaced by the first road line's start time when any line
        // exists.
        String actualProspectTime = simpleDateFormat.format(new Date().getTime());
        if (lineModels != null && lineModels.size() != 0) {
            // Uses the first element in the order the query returns.
            actualProspectTime = simpleDateFormat.format(lineModels.get(0).getStart_time() * 1000d);
            for (ProjectRoadLineModel lineModel : lineModels) {
                ProspectTrackBean trackBean = new ProspectTrackBean();
                List<ProspectTrackPointBean> trackPoints = new ArrayList<>();
                trackBean.setStartTime(simpleDateFormat.format(lineModel.getStart_time() * 1000d));
                trackBean.setEndTime(simpleDateFormat.format(lineModel.getEnd_time() * 1000d));
                trackBean.setProspectTrackName(lineModel.getName());
                // A line with no id sends the project id as its stage version.
                if(StringUtil.isNull(lineModel.getId())){
                    trackBean.setProspectTrackStageVersion(model.getId());
                }else{
                    trackBean.setProspectTrackStageVersion(lineModel.getId());
                }
                trackBean.setTotalMileage(lineModel.getRoad_length());
                trackBean.setProspectTrackPointList(trackPoints);
                trackBeans.add(trackBean);

                // Trace points are picked by this line's start and end times, not by the phase id.
                Vector<TraceModel> traceModels = TraceModel.quearyByStartTimeAndEndTime(model.getId(), lineModel.getStart_time(), lineModel.getEnd_time());
                // Tracks with more than 10 points are thinned by DouglasTraces with tolerance 0.5
                // before sending; shorter tracks are sent as they are.
                if (traceModels != null && traceModels.size() > 10) {
                    DouglasTraces traces = new DouglasTraces(traceModels, 0.5d);
                    List<TraceModel> thinnedTraces = traces.compress();
                    for (TraceModel traceModel : thinnedTraces) {
                        ProspectTrackPointBean pointBean = new ProspectTrackPointBean();
                        pointBean.setAlt(traceModel.getAlt());
                        pointBean.setLat(traceModel.getLat());
                        pointBean.setLng(traceModel.getLon());
                        pointBean.setTime(simpleDateFormat.format(traceModel.getTime() * 1000d));
                        trackPoints.add(pointBean);
                    }
                } else {
                    for (TraceModel traceModel : traceModels) {
                        ProspectTrackPointBean pointBean = new ProspectTrackPointBean();
                        pointBean.setAlt(traceModel.getAlt());
                        pointBean.setLat(traceModel.getLat());
                        pointBean.setLng(traceModel.getLon());
                        pointBean.setTime(simpleDateFormat.format(traceModel.getTime() * 1000d));
                        trackPoints.add(pointBean);
                    }
                }
            }
        }
        ProspectUpLoadBean upLoadBean = new ProspectUpLoadBean();
        upLoadBean.setId(model.getId());
        upLoadBean.setActualProspectTime(actualProspectTime);
        upLoadBean.setModifiedAccountId(ConstantValues.CURRENT_UID);
        upLoadBean.setProspectDotList(pointBeans);
        upLoadBean.setProspectTrackList(trackBeans);
        // The version is the current time in milliseconds; it is captured so the success callback
        // can store exactly what was sent.
        upLoadBean.setVersion(String.valueOf(new Date().getTime()));
        final String version = upLoadBean.getVersion();
        ServerCallBack callBack = new ServerCallBack<Object>(this, new GatewayModelParser1(Object.class)) {
            @Override
            public void onSuccess(int code, Object object) {
                super.onSuccess(code, object);
                ToastUtil.showToast("数据同步成功");
                // A successful sync moves the project to the uploaded status and stores the
                // version, then initData redraws the buttons for that status.
                model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD);
                model.setVersion(version);
                ProjectModel.update(model);
                initData();
            }
        };
        FreemesoServiceUtil.uploadProjectData(this, JSON.toJSONString(upLoadBean), callBack);
    }

    /**
     * 删除项目
     */
    private void deleteProject() {
        // Deletes on the server first; the local project record is removed and the screen closed
        // only when the server reports success.
        ServerCallBack callBack = new ServerCallBack<Object>(this, new GatewayModelParser1(Object.class)) {
            @Override
            public void onSuccess(int code, Object object) {
                super.onSuccess(code, object);
                // Only the project row is deleted here, by id.
                ProjectModel.deleteByID(model.getId());
                finish();
            }
        };
        FreemesoServiceUtil.deleteNewTask(this, model.getId(), callBack);
    }

    /**
     * Looks up the views and uses this activity as the click listener for back, delete, go and
     * upload; ll_content is where the form rows are built.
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

    /**
     * 获取assets文件
     *
     * @param fileName
     * @return
     */
    public String getString(String fileName) {
        //将json数据变成字符串
        AssetManager assetManager = getAssets();
        // Reads an asset file as UTF-8 text, line by line, adding a newline after each line. A
        // file with lines "a" and "b" returns "a\nb\n".
        InputStream bf = null;
        try {
            bf = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(bf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        // Starts empty, so a read that stops early returns only what was read so far.
        StringBuffer content = new StringBuffer("");
        try {
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();

    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds.
     */
    public Long convertTimeToLong(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the current time is returned instead of failing, so imported records
        // get the moment of import as their time.
        if (date != null) {
            return date.getTime();
        } else {
            return new Date().getTime();
        }
    }
}
