/*
 * Lets the user choose which stored plans are linked to the project whose id arrives as
 * "projectId", with the link count shown in the title. initData loads all plans and this project's
 * link rows, flags each linked plan with setShow(true) and counts the matches. It then hands the
 * plans to the adapter. The adapter's toggle callback inserts or deletes one link row and adjusts
 * count, which is the state shared by the initial load and later toggles.
 */
package com.mirezo.freemeso.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.LinkFileAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.db.ProjectPlanModel;
import com.mirezo.freemeso.logistics.R;

import java.util.Vector;

public class LinkKMZActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RecyclerView recycleView;
    private LinkFileAdapter adapter;
    private TextView tv_title;
    private String projectId;
    /**
     * Number of linked plans shown in the title. Each matching plan-link pair adds one, so
     * duplicate link rows for one plan are counted twice.
     */
    private int count = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_kmz);
        projectId = getIntent().getStringExtra("projectId");
        initView();
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        recycleView = findViewById(R.id.recycleView);
    }

    private void initData() {
        adapter = new LinkFileAdapter(null, this);
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        Vector<PlanModel> allPlan = PlanModel.quearyAll();
        Vector<ProjectPlanModel> projectPlanModels = ProjectPlanModel.quearyAllByProjectID(projectId);
        // Compares every plan with every link row. Example: 5 plans, of which 2 have link rows
        // here, give count 2 and the title "相关（2）".
        for (PlanModel p : allPlan) {
            for (ProjectPlanModel pp : projectPlanModels) {
                if (p.getId().equals(pp.getPlan_id())) {
                    p.setShow(true);
                    count++;
                }
            }
        }
        tv_title.setText("相关（" + count + "）");
        adapter.setDatas(allPlan);
        adapter.setmOnShowLister(new LinkFileAdapter.OnShowLister() {
            @Override
            public void OnShow(PlanModel planModel) {
                // A plan whose flag is now set gets a link row inserted and count goes up.
                // Otherwise the row for this plan and project is deleted and count goes down.
                if (planModel.isShow()) {
                    ProjectPlanModel ppm = new ProjectPlanModel();
                    ppm.setProject_id(projectId);
                    ppm.setPlan_id(planModel.getId());
                    ProjectPlanModel.insert(ppm);
                    count++;
                } else {
                    ProjectPlanModel.delete(planModel.getId(), projectId);
                    count--;
                }
                tv_title.setText("相关（" + count + "）");
            }
        });
    }
}
