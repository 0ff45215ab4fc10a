/*
 * Entry screen for signed-out users with two buttons. Login replaces this page with LoginActivity,
 * while register opens CreatAccountActivity on top of it, so backing out of registration returns
 * here.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;

/**
 * 未登录用户的引导页：登录或注册
 */
public class NavigationPage extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regster).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // 登录页返回时会重新打开引导页，所以这里关闭自己
                startActivityAndFinish(new Intent(this, LoginActivity.class));
                break;
            case R.id.tv_regster:
                // This page stays on the back stack, unlike in the login branch.
                startActivity(new Intent(this, CreatAccountActivity.class));
                break;
        }
    }
}
