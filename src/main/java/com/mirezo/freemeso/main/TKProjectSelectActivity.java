/*
 * Shows the projects the user can pick, then either returns the choice or opens it for editing. On
 * creation it asks the server for the task list with "1". A task whose id is not stored is
 * inserted as a new ProjectModel with status 0. A stored task with a higher server version is
 * reset, and its points, traces, point files and road lines are re-keyed to "old_" plus the id.
 * Success and failure both end in getDataFormDb, which loads the adapter from the database. The
 * adapter writes the tapped row into currentSelectTask, and tv_sure acts on that row.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.adapter.TKProjectSelectAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.TaskBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.http.callback.ServerNoLoadingCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.view.dialog.RemindDialog;

import java.util.List;
import java.util.Vector;

public class TKProjectSelectActivity extends BaseActivity implements View.OnClickListener {

  private RecyclerView           recycleView;
  private TextView               tv_sure;

  private TKProjectSelectAdapter adapter;
  /**
   * Set by the adapter's OnShow callback. It stays null until a row is tapped, and while it is
   * null tv_sure does nothing.
   */
  private ProjectModel           currentSelectTask;
  private ImageView              iv_back;
  private TextView               tv_delete;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tk_project_select);
    initView();
    initData();
  }

  /**
   * The adapter starts with null data and is filled only after the server call ends, whether it
   * succeeds or fails, so stored projects still appear when the request fails.
   */
  private void initData() {
    tv_sure.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    adapter = new TKProjectSelectAdapter(null, this);
    recycleView.setAdapter(adapter);
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    adapter.setmOnShowLister(new TKProjectSelectAdapter.OnShowLister() {
      @Override public void OnShow(ProjectModel taskSelect) {
        currentSelectTask = taskSelect;
      }
    });
    FreemesoServiceUtil.getTaskList(this, "1",
        new ServerNoLoadingCallBack<List<TaskBean>>(this, new GatewayModelArrayParser1<TaskBean>(TaskBean.class)) {
          @Override public void onSuccess(int code, List<TaskBean> objectBean) {
            super.onSuccess(code, objectBean);
            for (TaskBean bean : objectBean) {
              // Stored ids are text, so the numeric task id is converted to a string before the
              // lookup.
              Vector<ProjectModel> projectModels = ProjectModel.selectByID(bean.getId() + "");
              if (projectModels == null || projectModels.size() == 0) {
                ProjectModel projectModel = new ProjectModel();
                projectModel.setId(bean.getId() + "");
                projectModel.setVersion(bean.getVersion());
                projectModel.setUid(ConstantValues.CURRENT_UID);
                projectModel.setName(bean.getProjectName());
                projectModel.setStatus(0);
                ProjectModel.insert(projectModel);
              } else {
                ProjectModel projectModel = projectModels.get(0);
                if (projectModel == null) return;
                // Versions are compared as long integers. For example, stored 3 against server 5
                // triggers the reset, while an equal or lower server version leaves the row alone.
                // A version that is not a number makes parseLong throw NumberFormatException.
                if (Long.parseLong(projectModel.getVersion()) < Long.parseLong(bean.getVersion())) {
                  projectModel.setUid(ConstantValues.CURRENT_UID);
                  projectModel.setStatus(0);
                  projectModel.setName(bean.getProjectName());
                  ProjectModel.update(projectModel);
                  // The point, trace, file and road line rows move to "old_" plus the id, so id 42
                  // becomes old_42. After this they are no longer found under the refreshed
                  // project's plain id.
                  ProjectPointModel.updateID(projectModel.getId(), "old_" + projectModel.getId());
                  TraceModel.updateID(projectModel.getId(), "old_" + projectModel.getId());
                  ProjectPointFileModel.updateID(projectModel.getId(), "old_" + projectModel.getId());
                  ProjectRoadLineModel.updateID(projectModel.getId(), "old_" + projectModel.getId());
                }
              }
            }
            getDataFormDb();
          }

          @Override public void onFailure(Throwable e) {
            super.onFailure(e);
            getDataFormDb();
          }
        });
  }

  private void getDataFormDb() {
    // ProjectModel decides which rows qualify, and this method just hands them to the adapter.
    Vector<ProjectModel> projectModels = ProjectModel.quearyAllByStatusNeedDoAndNewTask();
    adapter.setDatas(projectModels);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_sure:
        if (currentSelectTask == null) return;
        // The warning appears only when a different project is already current. If no project is
        // current, or the chosen one is the current one, the choice is returned to the caller
        // directly.
        if (StringUtil.notNull(ConstantValues.CURRENT_PROJECT_ID) && !ConstantValues.CURRENT_PROJECT_ID.equals(currentSelectTask.getId())) {
          RemindDialog remindDialog = new RemindDialog(this, "当前有正在进行的工程，点击继续编辑将会保存当前的工程");
          remindDialog.setOnCancelClickListener(new RemindDialog.OnClickListener() {
            @Override public void onSureClick() {
              // On confirm, the current project is set back to status 0 when exactly one row
              // matches its id. MainActivity is then opened in edit mode for the chosen project,
              // in place of returning a result.
              Vector<ProjectModel> projectModels = ProjectModel.quearyByID(ConstantValues.CURRENT_PROJECT_ID);
              if (projectModels != null && projectModels.size() == 1) {
                projectModels.get(0).setStatus(0);
                ProjectModel.update(projectModels.get(0));
              }
              Intent mIntent = new Intent(TKProjectSelectActivity.this, MainActivity.class);
              mIntent.putExtra("projectid", currentSelectTask.getId());
              mIntent.putExtra("isEdit", true);
              startActivity(mIntent);
              finish();
            }

            @Override public void onCancelClick() {

            }
          });
          remindDialog.show();
        } else {
          Intent mIntent = new Intent();
          mIntent.putExtra("project_id", currentSelectTask.getId());
          mIntent.putExtra("project_name", currentSelectTask.getName());
          // The result code is 0x222 rather than RESULT_OK, so the caller has to check for that
          // value. The project id and name come back under project_id and project_name.
          setResult(0x222, mIntent);
          finish();
        }
        break;
      default:
        break;
    }
  }

  /**
   * The views must be looked up before initData runs, because initData attaches the adapter and
   * listeners to them.
   */
  private void initView() {
    recycleView       = findViewById(R.id.recycleView);
    tv_sure           = findViewById(R.id.tv_sure);
    iv_back           = findViewById(R.id.iv_back);
    iv_back.setOnClickListener(this);
    tv_delete         = findViewById(R.id.tv_delete);
    tv_delete.setOnClickListener(this);
  }
}
