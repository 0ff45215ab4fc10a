/*
 * Shows the screen that follows setting a password and sends the user on from it, using the
 * "isFrist" extra to pick one of two variants. In the welcome variant, the button logs in with the
 * phone and password from the intent. On a non-null result it copies the token and user fields
 * into ConstantValues and into SPLightweightDBUtil, then opens MainActivity. In the
 * password-changed variant, the button only opens LoginActivity so the user can sign in with the
 * new password.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.LoginMsgBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser1;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StatusBarUtils;

public class SetPasswordSuccessActivity extends BaseActivity {

    private ImageView iv_img;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_go;

    /**
     * Read from the "isFrist" extra, which defaults to false when the caller leaves it out; it
     * decides both the texts shown and what the button does.
     */
    private boolean isFrist;
    private String phone;
    /**
     * Credentials handed over by the previous screen; they are used only when isFrist is true, so
     * the user can log in without typing them again.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blue);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_set_password_success);
        // initView has to run before the extras are applied, because the branch below writes into
        // the views it looks up.
        initView();

        isFrist = getIntent().getBooleanExtra("isFrist", false);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");

        if (isFrist) {
            tv_title.setText("欢迎使用FreeMeso！");
            tv_msg.setText("专业工具助您工作更便利");
            tv_go.setText("马上开始");
            iv_img.setImageResource(R.drawable.icon_good);
        } else {
            tv_title.setText("成功！");
            tv_msg.setText("您已成功更改密码。登陆时请使用新密码。");
            tv_go.setText("马上登录");
            iv_img.setImageResource(R.drawable.icon_success);
        }

        //直接登录，进入主页
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFrist) {
                    // Login is asynchronous, and nothing navigates until onSuccess gets a non-null
                    // bean, so without one the user stays on this screen.
                    FreemesoServiceUtil.login(SetPasswordSuccessActivity.this, phone, password, "",
                            new ServerCallBack<LoginMsgBean>(SetPasswordSuccessActivity.this, new GatewayModelParser1(LoginMsgBean.class)){
                                @Override
                                public void onSuccess(int code, LoginMsgBean bean) {
                                    super.onSuccess(code, bean);
                                    if (bean != null) {
                                        //设置当前用户TOKEN
                                        ConstantValues.CURRENT_TOKEN = bean.getToken();
                                        ConstantValues.CURRENT_UID = bean.getUser().getId();
                                        ConstantValues.CURRENT_NAME = bean.getUser().getUserName();
                                        ConstantValues.CURRENT_PHONE = bean.getUser().getPhone();

                                        //缓存登录信息到本地
                                        SPLightweightDBUtil.getInstance().saveStringData("token",ConstantValues.CURRENT_TOKEN);
                                        // Together with the token line, these four keys are the
                                        // ones WelcomeActivity reads at start-up to pick the first
                                        // screen, and the ones UserActivity passes null for on
                                        // quit.
                                        SPLightweightDBUtil.getInstance().saveStringData("uid",ConstantValues.CURRENT_UID);
                                        SPLightweightDBUtil.getInstance().saveStringData("name",ConstantValues.CURRENT_NAME);
                                        SPLightweightDBUtil.getInstance().saveStringData("phone",ConstantValues.CURRENT_PHONE);

                                        // Starting MainActivity and then calling finish takes this
                                        // screen off the back stack, so back does not return to
                                        // the success page.
                                        Intent intent = new Intent(SetPasswordSuccessActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                } else {
                    // This branch makes no network call; the new password has to be entered again
                    // on LoginActivity.
                    Intent intent = new Intent(SetPasswordSuccessActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    private void initView() {
        iv_img = findViewById(R.id.iv_img);
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_go = findViewById(R.id.tv_go);
    }
}
