/*
 * Shows the current driver's orders. On creation it first shows the locally saved orders, then
 * fetches the list from the server, and every edit of the search box fetches again with the
 * trimmed text. Each answer is mapped from JSON objects to OrderTaskModel items. Only an answer to
 * an empty search replaces the driver's stored rows, so the stored copy holds the last full list.
 * Answers whose search text no longer matches the box are dropped. A 257 result from a started
 * screen triggers another fetch, and the user icon opens UserActivity with source 1.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.adapter.OrderListAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.OrderTaskModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.common.UserActivity;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单列表，角色2的首页：从服务端获取司机的运单并存入本地，搜索时高亮名称
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private OrderListAdapter adapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.iv_user).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(0, this);
        recyclerView.setAdapter(adapter);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request, so typing three characters sends three. Answers that
                // arrive late are filtered in onSuccess.
                getData();
            }
        });
        // 先显示本地保存的运单，再从服务端刷新
        adapter.setProjectDatas(new ArrayList<>(OrderTaskModel.quearyAllByUid(ConstantValues.CURRENT_DRIVER_ID)));
        getData();
    }

    private void getData() {
        final String searchText = et_search.getText().toString().trim();
        FreemesoServiceUtil.getOrderList(this, searchText, new ServerCallBack<List<JSONObject>>(this,
                new GatewayModelArrayParser1<>(JSONObject.class)) {
            @Override
            public void onSuccess(int code, List<JSONObject> data) {
                super.onSuccess(code, data);
                // Answers can arrive out of order. If the user typed ab and then abc, a late
                // answer for ab no longer equals the box text and is ignored. A null list is
                // ignored too and leaves the screen as it was.
                if (data == null || !searchText.equals(et_search.getText().toString().trim())) {
                    return;
                }
                List<OrderTaskModel> list = new ArrayList<>();
                for (JSONObject order : data) {
                    OrderTaskModel model = new OrderTaskModel();
                    model.setId(order.getString("id"));
                    model.setUid(ConstantValues.CURRENT_DRIVER_ID);
                    model.setCode(order.getString("waybillCode"));
                    model.setName(order.getString("projectName"));
                    model.setStatus(order.getIntValue("waybillStatus"));
                    model.setType(order.getIntValue("waybillType"));
                    // The whole order JSON is kept as info, so fields not mapped above stay
                    // available later.
                    model.setInfo(order.toJSONString());
                    list.add(model);
                }
                // 全量列表替换本地保存的运单
                if (StringUtil.isNull(searchText)) {
                    // Deleting first and then inserting each item makes the stored set equal the
                    // server's full list, so orders the server no longer returns disappear
                    // locally.
                    OrderTaskModel.deleteByUid(ConstantValues.CURRENT_DRIVER_ID);
                    for (OrderTaskModel model : list) {
                        OrderTaskModel.insert(model);
                    }
                }
                adapter.setProjectDatas(list);
                // The highlight pattern is the same text the request used, so it matches the
                // results now shown.
                adapter.setProjectPattern(searchText);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页开启运输后返回257，刷新列表
        if (requestCode == 257 && resultCode == 257) {
            // Both codes must be 257. Any other request or result code leaves the list as it is.
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                Intent intent = new Intent(this, UserActivity.class);
                intent.putExtra("source", 1);
                startActivity(intent);
                break;
        }
    }
}
