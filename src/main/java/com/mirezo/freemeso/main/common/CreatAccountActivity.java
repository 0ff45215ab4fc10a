/*
 * Collects a mobile number for a new account, checks it locally, asks the server to send a
 * verification code to it, and on success opens VerficationCodeActivity with the number under the
 * "phone" extra. initView wires both buttons to onClick and limits the field to 11 digits. onClick
 * runs checked() before getVerifyCode(), so no request goes out for an empty or non-mobile number.
 * The back button only finishes this screen.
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

public class CreatAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LabeledEditText le_phone;
    private TextView tv_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creat_account);

        initView();
    }

    /**
     * Looks up views from activity_creat_account, so it must run after setContentView; the
     * listeners registered here send both the back and go taps to onClick.
     */
    private void initView() {
        iv_back =  findViewById(R.id.iv_back);
        le_phone =  findViewById(R.id.le_phone);
        tv_go =  findViewById(R.id.tv_go);

        tv_go.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        le_phone.setBackgroundResource(R.drawable.bg_f0f0f0_6r);

        le_phone.setTopHint("手机号码");
        le_phone.setBottomHint("手机号码");

        // The length filter stops input at 11 characters and the number input type brings up a
        // digit keyboard; both are set on the inner text view of the labeled field, not on the
        // wrapper.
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
                // Text is drawn bold while the field holds anything and goes back to normal weight
                // when it is emptied.
                le_phone.getTextView().getPaint().setFakeBoldText(s.length() > 0);
            }
        });

    }

    /**
     * Returns true only when the trimmed number is non-empty and passes Utilities.isMobile.
     * Checking stops at the first failure, which shows its own toast and returns false, so an
     * empty value never reaches isMobile.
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
                // A failed check has already shown its toast, so nothing more happens on this tap.
                if (checked()) {
                    getVerifyCode();
                }
                break;
        }
    }


    // 获取验证码
    private void getVerifyCode() {
        // The trimmed number is read once, so the next screen receives the number the code went to.
        final String phone = le_phone.getText().toString().trim();
        // Only onSuccess is overridden, so failures get ServerCallBack's own handling. The super
        // call runs first, and the next screen is opened after it.
        FreemesoServiceUtil.verifyCode(this, phone, new ServerCallBack<Object>(this, new GatewayModelParser<>(Object.class)) {
            @Override
            public void onSuccess(int responseCode, Object data) {
                super.onSuccess(responseCode, data);
                Intent intent = new Intent(CreatAccountActivity.this, VerficationCodeActivity.class);
                // VerficationCodeActivity reads the number back from the "phone" extra.
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        });
    }
}
