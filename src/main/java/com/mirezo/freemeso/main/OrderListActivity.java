package com.mirezo.freemeso.main;

import android.os.Bundle;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;

/**
 * 运单列表，角色2的首页
 */
public class OrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
    }
}
