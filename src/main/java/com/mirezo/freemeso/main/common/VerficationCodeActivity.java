/*
 * Collects a four-character verification code for the phone number passed in the "phone" extra and
 * exchanges it for a temporary token. TextWatchers and key listeners chain the four code fields,
 * so typing moves focus forward and deleting moves it back. The last field instead hides the soft
 * keyboard and clears focus from all four. Tapping tv_go joins the fields in order, calls
 * FreemesoServiceUtil.regist and forwards "tempToken" with the phone to SetPasswordActivity.
 * Tapping tv_reset requests a new code and, once that succeeds, disables resend for a 60-second
 * TimeCount that onDestroy cancels.
 */
package com.mirezo.freemeso.main.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.ToastUtil;

public class VerficationCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    /**
     * The code is read from these four inputs in the order etInput1, etInput4, etInput5, etInput6,
     * and focus moves along the same chain.
     */
    private EditText etInput1;
    private EditText etInput4;
    private EditText etInput5;
    private EditText etInput6;
    /**
     * Taken from the "phone" extra; it is sent with both regist and verifyCode and forwarded to
     * SetPasswordActivity.
     */
    private String mPhone;

    private TextView tv_reset;
    private TextView tv_go;
    /**
     * Null until the first successful resend request, which is why onDestroy checks it before
     * cancelling.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        initView();
        mPhone = getIntent().getStringExtra("phone");
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        etInput1 = findViewById(R.id.et_input_1);
        etInput4 = findViewById(R.id.et_input_4);
        etInput5 = findViewById(R.id.et_input_5);
        etInput6 = findViewById(R.id.et_input_6);
        tv_reset=findViewById(R.id.tv_reset);
        tv_go=findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        // Listeners are attached only after all four fields are looked up, because each watcher
        // refers to its neighbours.
        addListeners();

    }
    private void addListeners() {
        etInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // start 0 with after 1 matches one character going in at position 0, which is what
                // typing into an empty field reports (start 0, count 0, after 1); focus then jumps
                // to the next field in the chain.
                if (start == 0 && after == 1) {
                    etInput4.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (start == 0 && after == 1) {
                    etInput5.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start 0 with before 1 means the character at position 0 was just removed, e.g.
                // deleting the only digit here, so focus moves back to the previous field.
                if (start == 0 && before == 1) {
                    etInput1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (start == 0 && after == 1) {
                    etInput6.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 0 && before == 1) {
                    etInput4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The last field has no next field, so completing it dismisses the soft keyboard
                // instead of moving focus.
                if (start == 0 && after == 1) {
                    // Each step is guarded because getCurrentFocus can return null, and
                    // hideSoftInputFromWindow needs the window token of the focused view.
                    if (getBaseContext() != null) {
                        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View v = getCurrentFocus();
                        // 隐藏键盘
                        if (imm != null && v != null) {
                            IBinder binder = v.getWindowToken();
                            if (binder != null) {
                                imm.hideSoftInputFromWindow(binder, 0);
                            }
                        }
                    }
                    // Clearing all four leaves no field focused once the code is complete,
                    // whichever field happened to hold focus.
                    etInput1.clearFocus();
                    etInput4.clearFocus();
                    etInput5.clearFocus();
                    etInput6.clearFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 0 && before == 1) {
                    etInput5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Key listeners cover delete on a field that is already empty, where no text changes and
        // the before == 1 watcher case cannot fire. For example, delete on an empty etInput4 gives
        // length 0 and moves focus to etInput1. Returning false lets the key go on to its default
        // handling.
        etInput4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (v == etInput4) {
                        int length = etInput4.getText().length();
                        if (length == 0) {
                            etInput1.requestFocus();
                        }
                    }
                }
                return false;
            }
        });

        etInput5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (v == etInput5) {
                        int length = etInput5.getText().length();
                        if (length == 0) {
                            etInput4.requestFocus();
                        }
                    }
                }
                return false;
            }
        });

        etInput6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (v == etInput6) {
                        int length = etInput6.getText().length();
                        if (length == 0) {
                            etInput5.requestFocus();
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * 下一步提交
     */
    private void submit() {
        // Each field must hold exactly one character; if any is empty or longer, a toast says the
        // code is incomplete and no request is sent.
        if (etInput1.getText().length() == 1 && etInput4.getText().length() == 1
                && etInput5.getText().length() == 1 && etInput6.getText().length() == 1) {
            // The fields are joined in chain order, e.g. inputs "1", "2", "3", "4" give the code
            // "1234".
            String code = "" + etInput1.getText().toString() + etInput4.getText() + etInput5.getText() + etInput6.getText();
            FreemesoServiceUtil.regist(this, mPhone, code,
                    new ServerCallBack<Object>(VerficationCodeActivity.this, new GatewayModelParser(Object.class)){
                        @Override
                        public void onSuccess(int code, Object obj) {
                            super.onSuccess(code, obj);
                            if (obj != null) {
                                // The result object is turned back into text and parsed as JSON,
                                // and only its "tempToken" value is used. This activity is not
                                // finished, so it stays under SetPasswordActivity on the back
                                // stack.
                                JSONObject jsonObject = JSON.parseObject(obj.toString());
                                String token = jsonObject.getString("tempToken");
                                Intent intent = new Intent(VerficationCodeActivity.this, SetPasswordActivity.class);
                                intent.putExtra("phone", mPhone);
                                intent.putExtra("token", token);
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            ToastUtil.showToast("验证码输入不完整");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go:
                submit();
                break;
            case R.id.tv_reset: //倒计时60秒
                getVerifyCode();
                break;
            default:
                break;
        }


    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        FreemesoServiceUtil.verifyCode(this, mPhone,
                new ServerCallBack<Object>(VerficationCodeActivity.this, new GatewayModelParser(Object.class)){
                    @Override
                    public void onSuccess(int code, Object obj) {
                        super.onSuccess(code, obj);
                        // Disabling happens inside onSuccess, so the countdown starts only after
                        // the request reports success; until then tv_reset stays tappable.
                        tv_reset.setEnabled(false);
                        (mTimeCount = new TimeCount(60000, 1000)).start();//设置倒计时1分钟
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise keep updating tv_reset after the
        // screen is gone.
        if (mTimeCount != null) mTimeCount.cancel();
    }

    /**
     * CountDownTimer calls onTick at each interval and onFinish once at the end; here both only
     * update tv_reset.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super (millisInFuture, countDownInterval);

        }//参数依次为总时长,指定间隔时间


        @Override
        public void onTick(long millisUntilFinished) {

            //显示倒计时
            tv_reset.setTextColor(Color.parseColor("#CCCCCC"));
            // millisUntilFinished / 1000 is integer division, e.g. 59400 ms shows "重新发送 59s".
            tv_reset.setText("重新发送 "+millisUntilFinished/1000+"s");

        }


        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the enabled state, color and text that getVerifyCode and onTick changed, so
            // another code can be requested.
            tv_reset.setEnabled(true);
            tv_reset.setTextColor(Color.parseColor("#0F73EE"));
            tv_reset.setText("重新发送");

        }
    }

}
