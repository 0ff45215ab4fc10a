/*
 * Starts password recovery. It takes a mobile number, prefilled from the "phone" extra that the
 * login screen passes, validates it, requests a verification code for it, and on success opens
 * ResetPasswordActivity with the trimmed number as "phone". onCreate must call initView before
 * setText, because le_phone is only assigned there. checked() gates the request, and the back
 * button only finishes the screen.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.util.Utilities;
import com.mirezo.freemeso.view.LabeledEditText;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_msg;
    private LabeledEditText le_phone;
    private TextView tv_go;


    /**
     * Holds the number handed in by the caller. It is null when the extra is absent, and it is
     * only used to prefill the field.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget);

        initView();

        // Read after initView, so le_phone is already bound when it is filled in.
        mPhone = getIntent().getStringExtra("phone");
        le_phone.setText(mPhone);

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        le_phone = findViewById(R.id.le_phone);
        tv_go = findViewById(R.id.tv_go);

        tv_go.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        le_phone.setBackgroundResource(R.drawable.bg_f0f0f0_6r);

        le_phone.setTopHint("手机号码");
        le_phone.setBottomHint("手机号码");

        // Input is capped at 11 characters and uses a digit keyboard, the same limits as the
        // account creation screen.
        le_phone.getTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        le_phone.getTextView().setInputType(InputType.TYPE_CLASS_NUMBER);

        le_phone.addTextChangedListener(new LabeledEditText.LabeledTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold while the field is non-empty, normal weight once it is cleared.
                le_phone.getTextView().getPaint().setFakeBoldText(s.length() > 0);
            }
        });


    }

    /**
     * Runs the same two checks as account creation: first that the trimmed text is non-empty, then
     * Utilities.isMobile. The first failure shows a toast and returns false.
     */
    private boolean checked() {

        String phone = le_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号码不能为空");
            return false;
        }

        if (!Utilities.isMobile(phone)) {
            ToastUtil.showToast("手机号不正确");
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
                    // The code request is sent only after checked() passes. Only success is
                    // handled here, by moving on to the reset screen; failures get
                    // ServerCallBack's own handling.
                    FreemesoServiceUtil.verifyCode(this, le_phone.getText().toString(), new ServerCallBack<Object>(this, new GatewayModelParser<>(Object.class)) {
                        @Override
                        public void onSuccess(int responseCode, Object data) {
                            super.onSuccess(responseCode, data);
                            Intent intent = new Intent(ForgetActivity.this, ResetPasswordActivity.class);
                            // The reset screen receives the field's current trimmed text under the
                            // "phone" key.
                            intent.putExtra("phone",le_phone.getText().toString().trim());
                            startActivity(intent);
                        }
                    });

                }
                break;
        }
    }
}
