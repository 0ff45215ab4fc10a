package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.common.UserActivity;

/**
 * 运单列表，角色2的首页
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.iv_user).setOnClickListener(this);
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
