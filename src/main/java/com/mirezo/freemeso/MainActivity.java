package com.mirezo.freemeso;

import android.os.Bundle;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;

/**
 * 路勘地图首页（角色1、3）
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
