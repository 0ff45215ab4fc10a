/*
 * Second step of password recovery: takes the phone number passed in the "phone" extra and
 * collects a verification code and a new password. Both must be non-empty, and they are then sent
 * with FreemesoServiceUtil.regist. On a successful reply it opens SetPasswordSuccessActivity with
 * "isFrist" set to false and closes itself. This class adds no handling of its own for failed
 * replies.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.LabeledEditText;

/**
 * 忘记密码第二步：输入验证码和新密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LabeledEditText le_code, le_password;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Set by the previous step and passed to regist unchanged, with no check here.
        mPhone = getIntent().getStringExtra("phone");
        le_code = findViewById(R.id.le_code);
        le_password = findViewById(R.id.le_password);
        le_code.setBackgroundResource(R.drawable.bg_f0f0f0_6r);
        le_code.setTopHint("验证码");
        le_code.setBottomHint("验证码");
        // The numeric input type brings up the number keypad for the code; the password field
        // below uses the masked text variation.
        le_code.getTextView().setInputType(InputType.TYPE_CLASS_NUMBER);
        le_password.setBackgroundResource(R.drawable.bg_f0f0f0_6r);
        le_password.setTopHint("新密码");
        le_password.setBottomHint("新密码");
        le_password.getTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_go).setOnClickListener(this);
    }

    private boolean checked() {
        // Checks the code before the password and stops at the first empty one, so each tap shows
        // at most one toast.
        if (TextUtils.isEmpty(le_code.getText().toString())) {
            ToastUtil.showToast("验证码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(le_password.getText().toString())) {
            ToastUtil.showToast("密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go:
                if (checked()) {
                    FreemesoServiceUtil.regist(this, mPhone, le_password.getText().toString(), le_code.getText().toString(), new ServerCallBack<Object>(this, new GatewayModelParser<>(Object.class)) {
                        @Override
                        public void onSuccess(int responseCode, Object data) {
                            // Runs ServerCallBack's own success handling before switching screens.
                            super.onSuccess(responseCode, data);
                            Intent intent = new Intent(ResetPasswordActivity.this, SetPasswordSuccessActivity.class);
                            intent.putExtra("isFrist", false);
                            startActivityAndFinish(intent);
                        }
                    });
                }
                break;
        }
    }
}
