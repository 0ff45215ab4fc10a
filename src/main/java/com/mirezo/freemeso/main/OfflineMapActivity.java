/*
 * Lists every stored offline map entry from OfflineMapModel in a vertical RecyclerView. The
 * adapter also receives this activity, and the back icon finishes it.
 */
package com.mirezo.freemeso.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirezo.freemeso.adapter.OfflineMapAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.db.OfflineMapModel;
import com.mirezo.freemeso.logistics.R;

/**
 * 离线地图列表：开关离线区域，查看区域时返回0x80和区域中心
 */
public class OfflineMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.recycleView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The entries are loaded once here, and nothing in this class loads them again.
        list.setAdapter(new OfflineMapAdapter(OfflineMapModel.quearyAll(), this));
    }
}
