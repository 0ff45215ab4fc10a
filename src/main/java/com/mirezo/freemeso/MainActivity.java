package com.mirezo.freemeso;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.base.update.UpdateUtil;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.common.UserActivity;
import com.mirezo.freemeso.view.dialog.UserDialog;

/**
 * 路勘地图首页（角色1、3）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View user = findViewById(R.id.iv_user);
        user.setOnClickListener(this);
        user.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new UserDialog(MainActivity.this).show();
                return true;
            }
        });
        new UpdateUtil(this).getAppUpdata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                Intent intent = new Intent(this, UserActivity.class);
                intent.putExtra("source", 0);
                startActivity(intent);
                break;
        }
    }
}
