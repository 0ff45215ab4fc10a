/*
 * Shows one stored road line looked up by the "pid" extra and lets the user edit its name and
 * description, manage attached audio recordings, and save or delete it. initData fills the views
 * from the model and loads type-1 files into RecordAdapter, and the click handlers and long-click
 * delete then work on that same roadLineModel and adapter list. Saving writes status 1 and returns
 * result code 65 with the line's id and type, while deleting removes the line and returns code 49
 * with its id. The activity closes right away unless the id matches exactly one row.
 */
package com.mirezo.freemeso.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.RecordAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.dialog.DeleteDialog;
import com.mirezo.freemeso.view.dialog.RecorderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class TraceLineAttActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_delete;
    private TextView tv_save;
    private TextView tv_record;
    private ListView list_record;
    private EditText et_msg;
    /**
     * Collects photo models added in onActivityResult; nothing in this class reads it back.
     */
    private List<ProjectPointFileModel> mListPhotos = new ArrayList<>();
    private EditText et_road_num;
    private TextView tv_start_location;
    private TextView tv_end_location;
    private TextView tv_road_length;
    private LinearLayout ll_save;
    private TextView tv_long_time;
    private TextView tv_start_min;
    private TextView tv_start_day;
    private TextView tv_end_min;
    private TextView tv_end_day;
    private RecordAdapter recordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadline_att);
        initView();
        initData();
    }

    /**
     * Set once in initData. The handlers can rely on it because the activity finishes whenever
     * loading does not yield exactly one row.
     */
    private ProjectRoadLineModel roadLineModel;
    private int mCurrentRoadType = 0;

    private void initData() {
        String pid = getIntent().getStringExtra("pid");
        if (StringUtil.notNull(pid)) {
            Vector<ProjectRoadLineModel> vectors = ProjectRoadLineModel.quearyAllByID(pid);
            // Zero matches and several matches both close the activity without a result.
            if (vectors.size() == 1) {
                roadLineModel = vectors.get(0);
                mCurrentRoadType = roadLineModel.getType();
                if (StringUtil.notNull(roadLineModel.getName())) {
                    et_road_num.setText(roadLineModel.getName());
                }
                tv_start_location.setText(roadLineModel.getStart_lon() + "  ;  " + roadLineModel.getStart_lat());
                tv_end_location.setText(roadLineModel.getEnd_lon() + "    ;    " + roadLineModel.getEnd_lat());
                // The length is shown as its absolute value followed by the unit for metres.
                tv_road_length.setText(Math.abs(roadLineModel.getRoad_length()) + "米");
                // Start and end are stored as whole seconds. For example, 3725 s gives 1 hour 2
                // minutes and 125 s gives 2 minutes. Exactly 60 s falls through to the seconds
                // branch as 60 seconds, and a zero or negative span shows "0".
                int time = roadLineModel.getEnd_time() - roadLineModel.getStart_time();
                String sTime;
                if (time >= 3600) {
                    sTime = (time / 3600) + "小时" + (time % 3600 / 60) + "分";
                } else if (time > 60) {
                    sTime = (time % 3600 / 60) + "分";
                } else if (time > 0) {
                    sTime = (time) + "秒";
                } else {
                    sTime = "0";
                }
                tv_long_time.setText(sTime);
                // Multiplying by a long literal turns seconds into milliseconds in long
                // arithmetic, which avoids int overflow.
                tv_start_min.setText(DateToString(roadLineModel.getStart_time() * 1000L, DATE_TO_STRING_DETAIAL_PATTERN));
                tv_start_day.setText(DateToString(roadLineModel.getStart_time() * 1000L, DATE_TO_STRING_SHORT_PATTERN));
                tv_end_min.setText(DateToString(roadLineModel.getEnd_time() * 1000L, DATE_TO_STRING_DETAIAL_PATTERN));
                tv_end_day.setText(DateToString(roadLineModel.getEnd_time() * 1000L, DATE_TO_STRING_SHORT_PATTERN));
                if (StringUtil.notNull(roadLineModel.getDesc())) {
                    et_msg.setText(roadLineModel.getDesc());
                }
                // Type-1 files linked to this pid are the audio recordings shown in the list.
                Vector<ProjectPointFileModel> vector = ProjectPointFileModel.quearyAllByTypeAndPId(1, pid);
                recordAdapter.setmDatas(vector);
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    private static SimpleDateFormat simpleDateFormat;
    public static String DATE_TO_STRING_DETAIAL_PATTERN = "HH:mm";
    public static String DATE_TO_STRING_SHORT_PATTERN = "yyyy-MM-dd";

    /**
     * Formats milliseconds since the epoch with the given pattern in the default locale and time
     * zone; a new formatter is made on every call and also stored in the static field.
     */
    public static String DateToString(long time, String pattern) {
        simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(time));
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_delete = findViewById(R.id.tv_delete);
        tv_record = findViewById(R.id.tv_record);
        list_record = findViewById(R.id.list_record);
        et_msg = findViewById(R.id.et_msg);
        tv_save = findViewById(R.id.tv_save);
        tv_delete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        // Starts empty; initData and the record dialog's dismiss handler fill it.
        recordAdapter = new RecordAdapter(this, null);
        list_record.setAdapter(recordAdapter);
        recordAdapter.setOnLongClickLister(new RecordAdapter.OnLongClickLister() {
            @Override
            public void onLongClick(ProjectPointFileModel item) {
                // Long-pressing a recording asks for confirmation, then deletes its database row
                // by path and removes the same item from the adapter's list.
                DeleteDialog dialog = new DeleteDialog(TraceLineAttActivity.this, "删除该条录音信息", null, item.getPath());
                dialog.show();
                dialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        ProjectPointFileModel.deleteByPath(item.getPath());
                        recordAdapter.getmDatas().remove(item);
                        recordAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        et_road_num = findViewById(R.id.et_road_num);
        tv_start_location = findViewById(R.id.tv_start_location);
        tv_end_location = findViewById(R.id.tv_end_location);
        tv_road_length = findViewById(R.id.tv_road_length);

        ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        tv_long_time = findViewById(R.id.tv_long_time);
        tv_start_min = findViewById(R.id.tv_start_min);
        tv_start_day = findViewById(R.id.tv_start_day);
        tv_end_min = findViewById(R.id.tv_end_min);
        tv_end_day = findViewById(R.id.tv_end_day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                DeleteDialog dialog = new DeleteDialog(TraceLineAttActivity.this, "删除该路勘端所有信息");
                dialog.show();
                dialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // Result code 49 tells the caller which line was removed, under the "pid"
                        // key.
                        ProjectRoadLineModel.deleteByID(roadLineModel.getId());
                        Intent intent = new Intent();
                        intent.putExtra("pid", roadLineModel.getId());
                        setResult(49, intent);
                        finish();
                    }
                });
                break;
            case R.id.tv_save:
                // The road name is the only required field; the description may be empty.
                if (StringUtil.isNull(et_road_num.getText().toString())) {
                    ToastUtil.showToast("请将信息填写完整");
                } else {
                    roadLineModel.setName(et_road_num.getText().toString());
                    roadLineModel.setDesc(et_msg.getText().toString());
                    // Status 1 is written on every successful save.
                    roadLineModel.setStatus(1);
                    // mCurrentRoadType is the type the line was loaded with, so saving keeps it.
                    roadLineModel.setType(mCurrentRoadType);
                    ProjectRoadLineModel.update(roadLineModel);
                    Intent intent = new Intent();
                    intent.putExtra("roadLineId", roadLineModel.getId());
                    intent.putExtra("roadLineType", roadLineModel.getType());
                    // Result code 65 returns the id and type under "roadLineId" and
                    // "roadLineType".
                    setResult(65, intent);
                    ToastUtil.showToast("保存成功");
                    finish();
                }
                break;
            case R.id.tv_record:
                RecorderDialog recorderDialog = new RecorderDialog(this, roadLineModel.getId());
                recorderDialog.show();
                // Re-queries the type-1 files on dismiss so a recording made in the dialog appears
                // in the list.
                recorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Vector<ProjectPointFileModel> vector = ProjectPointFileModel.quearyAllByTypeAndPId(1, roadLineModel.getId());
                        recordAdapter.setmDatas(vector);
                    }
                });
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 16 with RESULT_OK stores the returned path as a type-0
        // file linked to this road line. The list on screen is not refreshed.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    ProjectPointFileModel model = new ProjectPointFileModel();
                    model.setPath(path);
                    model.setType(0);
                    model.setPid(roadLineModel.getId());
                    ProjectPointFileModel.insert(model);
                    mListPhotos.add(model);
                }
            }
        }
    }
}
