/*
 * Third step of registration: receives a phone number and a temporary token in the "phone" and
 * "token" extras and asks for the password twice. It then sends phone, password and token with
 * FreemesoServiceUtil.userRegist. On success it opens SetPasswordSuccessActivity with "isFrist"
 * true, hands on the phone and password, then finishes. A failed check only shows a toast and
 * keeps the user on this screen.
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
 * 注册第三步：设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LabeledEditText le_password, le_password_again;
    private String mPhone;
    private String mTempToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        mPhone = getIntent().getStringExtra("phone");
        // Comes from the previous step and is passed to userRegist without any check here.
        mTempToken = getIntent().getStringExtra("token");
        le_password = findViewById(R.id.le_password);
        le_password_again = findViewById(R.id.le_password_again);
        initField(le_password, "密码");
        initField(le_password_again, "确认密码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_go).setOnClickListener(this);
    }

    /**
     * Shared setup for both fields: the same background, one hint text used for both labels, and
     * masked password input.
     */
    private void initField(LabeledEditText field, String hint) {
        field.setBackgroundResource(R.drawable.bg_f0f0f0_6r);
        field.setTopHint(hint);
        field.setBottomHint(hint);
        field.getTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private boolean checked() {
        String password = le_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("密码不能为空");
            return false;
        }
        // Strings are compared exactly, so a trailing space in only one field counts as a
        // mismatch: "abc" and "abc " fail.
        if (!password.equals(le_password_again.getText().toString())) {
            ToastUtil.showToast("两次输入的密码不一致");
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
                    // Copied into a final local so the anonymous callback can use it when the
                    // reply arrives, unaffected by later edits to the field.
                    final String password = le_password.getText().toString();
                    FreemesoServiceUtil.userRegist(this, mPhone, password, mTempToken, new ServerCallBack<Object>(this, new GatewayModelParser<>(Object.class)) {
                        @Override
                        public void onSuccess(int responseCode, Object data) {
                            super.onSuccess(responseCode, data);
                            Intent intent = new Intent(SetPasswordActivity.this, SetPasswordSuccessActivity.class);
                            intent.putExtra("isFrist", true);
                            // The success screen receives the phone and password that were just
                            // registered.
                            intent.putExtra("phone", mPhone);
                            intent.putExtra("password", password);
                            startActivityAndFinish(intent);
                        }
                    });
                }
                break;
        }
    }
}
