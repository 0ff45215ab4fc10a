/*
 * Shows the signed-in user's profile from values cached in SPLightweightDBUtil and offers a way to
 * log out. The "source" intent extra switches the company row: 0, or no extra, keeps the company
 * label, and any other value relabels it for a logistics provider. In that case it also fills the
 * row from "user_carrier_name" and sets the role text to driver. Logging out passes null for the
 * four session keys written after login and read by WelcomeActivity, then leaves the app through
 * ApplicationEx.
 */
package com.mirezo.freemeso.main.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.CheckPermissionsActivity;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

public class UserActivity extends CheckPermissionsActivity implements View.OnClickListener {
    private ImageView iv_back;
    //用户姓名
    private TextView tv_username;
    //公司标签
    private TextView tv_com_label;
    //用户id
    private TextView tv_user_id;
    //用户身份证
    private TextView tv_car_id;
    //用户手机
    private TextView tv_phone;
    //退出
    private TextView tv_quit;
    //公司
    private TextView tv_com;
    //用户角色
    private TextView tv_role;
    //用户id标签icon
    private SimpleDraweeView sdv_user;
    //用户id标签icon
    private SimpleDraweeView sdv_user1;
    //身份证标签icon
    private SimpleDraweeView sdv_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
        // initData writes into the views that initView looks up, so the order of these two calls
        // matters.
        initData();
    }

    private void initData() {
        // A missing "source" extra reads as 0, so callers that pass nothing get the company
        // layout. In that branch tv_com and tv_role keep whatever the layout gives them, because
        // only the other branch fills them.
        if (getIntent().getIntExtra("source", 0) == 0) {
            tv_com_label.setText("公司");

        } else {
            //设置标签文案
            tv_com_label.setText("物流服务商");
            String name = SPLightweightDBUtil.getInstance().getStringData("user_carrier_name", "");
            tv_com.setText(name);
            tv_role.setText("司机");
        }

        //设置监听
        iv_back.setOnClickListener(this);
        // The name and phone set below come from the keys saved after a successful login in
        // SetPasswordSuccessActivity.
        tv_quit.setOnClickListener(this);

        //设置用户姓名
        tv_username.setText(SPLightweightDBUtil.getInstance().getStringData("name", ""));
        //设置手机号码
        tv_phone.setText(SPLightweightDBUtil.getInstance().getStringData("phone", ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_quit:
                // These are the same four keys that SetPasswordSuccessActivity writes and
                // WelcomeActivity checks for a session. They are rewritten before AppExit is
                // called, while this activity is still running.
                SPLightweightDBUtil.getInstance().saveStringData("token",null);
                SPLightweightDBUtil.getInstance().saveStringData("uid",null);
                SPLightweightDBUtil.getInstance().saveStringData("name",null);
                SPLightweightDBUtil.getInstance().saveStringData("phone",null);
                ApplicationEx.instance.AppExit(UserActivity.this);
                break;
            default:
                break;
        }


    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        //公司标签
        tv_com_label = findViewById(R.id.tv_com_label);
        //用户姓名
        tv_username = findViewById(R.id.tv_username);
        tv_role = findViewById(R.id.tv_role);
        //公司
        tv_com = findViewById(R.id.tv_com);
        //用户手机
        tv_phone = findViewById(R.id.tv_phone);
        //用户id标签icon
        sdv_user = findViewById(R.id.sdv_user);
        //用户id标签icon
        sdv_user1 = findViewById(R.id.sdv_user1);
        //身份证标签icon
        sdv_card = findViewById(R.id.sdv_card);
        //用户id
        tv_user_id = findViewById(R.id.tv_user_id);
        //用户身份证
        tv_car_id = findViewById(R.id.tv_car_id);
        //退出
        tv_quit = findViewById(R.id.tv_quit);

    }

    /**
     * 显示或隐藏用户Id
     */
    private void showUserId(boolean isShow) {
        // The two id icons and the id text switch together, so the row is either wholly shown or
        // wholly hidden; GONE also frees the row's layout space.
        if (isShow) {
            sdv_user.setVisibility(View.VISIBLE);
            sdv_user1.setVisibility(View.VISIBLE);
            tv_user_id.setVisibility(View.VISIBLE);
        } else {
            sdv_user.setVisibility(View.GONE);
            sdv_user1.setVisibility(View.GONE);
            tv_user_id.setVisibility(View.GONE);
        }

    }

    /**
     * 显示或隐藏用户身份证
     */
    private void showCarId(boolean isShow) {
        // Same pattern for the id card row: the icon and the text move together between VISIBLE
        // and GONE.
        if (isShow) {
            sdv_card.setVisibility(View.VISIBLE);
            tv_car_id.setVisibility(View.VISIBLE);
        } else {
            sdv_card.setVisibility(View.GONE);
            tv_car_id.setVisibility(View.GONE);
        }

    }
}
