/*
 * Base for the app's screens: each activity adds itself to the shared ApplicationEx registry in
 * onCreate and removes itself in onDestroy, so the registry holds the activities that are alive.
 */
package com.mirezo.freemeso.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mirezo.freemeso.ApplicationEx;

/**
 * 页面基类
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses pass the activity itself wherever a Context is needed.
        mContext = this;
        ApplicationEx.instance.addActivity(this);
    }

    /**
     * 打开页面并关闭当前页面
     */
    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationEx.instance.removeActivity(this);
    }
}
