/*
 * Signs a user in with an account name, a password and an optional carrier, then stores the
 * session, downloads the obstacle dictionary into the local database and routes to the screen for
 * the user's role. Typing a valid mobile number triggers getUserRote, which fills
 * mUserCarrierBeans and preselects userCarrierBean; selectRoteList lets the user pick another
 * carrier from that list. On login success the session fields go into ConstantValues and
 * SPLightweightDBUtil and CURRENT_USER_ROLE is derived. getUserData then downloads the obstacles
 * and on success opens the role's screen and finishes this one. Back, by button or system key,
 * opens NavigationPage.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.bean.LoginMsgBean;
import com.mirezo.freemeso.bean.ObstacleBean;
import com.mirezo.freemeso.bean.ObstacleItemBean;
import com.mirezo.freemeso.bean.ObstaclesBean;
import com.mirezo.freemeso.bean.RoleBean;
import com.mirezo.freemeso.bean.UserCarrierBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.BaseObstacleModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.CheckPermissionsActivity;
import com.mirezo.freemeso.main.OrderListActivity;
import com.mirezo.freemeso.main.WebViewActivity;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.romote.GatewayModelParser1;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.util.Utilities;
import com.mirezo.freemeso.view.LabeledEditText;
import com.mirezo.freemeso.view.LodingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends CheckPermissionsActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_welcome_back;
    private LabeledEditText le_user_name;
    private LabeledEditText le_password;
    private TextView tv_forget_password;
    private TextView tv_login;
    private TextView tv_regster, tv_cairri_label, tv_cairri;
    /**
     * Carrier row. It is hidden when the account text is not a valid mobile number or when a
     * lookup returns nothing or fails, and it is shown when a lookup returns entries.
     */
    private LinearLayout le_rote;
    private CheckBox checkbox;
    private TextView tv_privacy;

    /**
     * Carrier sent with the login request; while it is null, an empty carrier id is sent instead.
     */
    private UserCarrierBean userCarrierBean;
    /**
     * Last non-empty carrier list returned by getUserRote. The picker's selected position indexes
     * straight into it.
     */
    private List<UserCarrierBean> mUserCarrierBeans;
    /**
     * Names shown in the picker, rebuilt from mUserCarrierBeans each time the picker opens, so row
     * n in the picker is carrier n in the list.
     */
    private List<String> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initView();
    }

    /**
     * Binds the views and their listeners. le_rote, tv_cairri and tv_cairri_label all lead to the
     * same carrier picker through onClick.
     */
    private void initView() {
        checkbox = findViewById(R.id.checkbox);
        tv_privacy = findViewById(R.id.tv_privacy);
        iv_back =  findViewById(R.id.iv_back);
        tv_welcome_back =  findViewById(R.id.tv_welcome_back);
        le_user_name =  findViewById(R.id.le_user_name);
        le_password =  findViewById(R.id.le_password);
        le_rote =  findViewById(R.id.le_rote);

        tv_forget_password =  findViewById(R.id.tv_forget_password);
        tv_login =  findViewById(R.id.tv_login);
        tv_regster =  findViewById(R.id.tv_regster);

        tv_forget_password.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_regster.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        le_user_name.setBackgroundResource(R.drawable.bg_f0f0f0_6r);
        le_password.setBackgroundResource(R.drawable.bg_f0f0f0_6r);
        le_rote.setBackgroundResource(R.drawable.bg_f0f0f0_6r);

        tv_cairri_label = findViewById(R.id.tv_cairri_label);
        tv_cairri_label.setOnClickListener(this);
        tv_cairri = findViewById(R.id.tv_cairri);
        tv_cairri.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);

        le_user_name.setTopHint("账号");
        le_user_name.setBottomHint("账号");

        le_password.setTopHint("密码");
        le_password.setBottomHint("密码");

        le_rote.setOnClickListener(this);
        le_password.getTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见

        le_user_name.addTextChangedListener(new LabeledEditText.LabeledTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold while the field is non-empty, as on the other account screens.
                le_user_name.getTextView().getPaint().setFakeBoldText(s.length() > 0);
                // Every edit that produces a valid mobile number starts a carrier lookup. Any
                // other text hides the row and drops the carrier chosen for the number before.
                if (Utilities.isMobile(s.toString()))
                    getUserRote(s.toString());
                else {
                    le_rote.setVisibility(View.GONE);
                    userCarrierBean = null;
                }
            }
        });

        le_password.addTextChangedListener(new LabeledEditText.LabeledTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                le_password.getTextView().getPaint().setFakeBoldText(s.length() > 0);
            }
        });


        // The checkbox swaps its background image to show its state. checked() reads isChecked
        // only when login is tapped.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    checkbox.setBackgroundResource(R.drawable.cir_minsu_cb_c);
                else
                    checkbox.setBackgroundResource(R.drawable.cir_minsu_cb_n);
            }
        });
    }

    /**
     * Runs its checks in order: agreement checkbox, then a non-empty trimmed account, then a
     * non-empty trimmed password. The first failure shows a toast and returns false. Unlike the
     * recovery and sign-up screens, the account is not required to be a mobile number.
     */
    private boolean checked() {

        if (!checkbox.isChecked()) {
            ToastUtil.showToast("请确认是否同意用户协议");
            return false;
        }

        if (TextUtils.isEmpty(le_user_name.getText().toString().trim())) {
            ToastUtil.showToast("用户名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(le_password.getText().toString().trim())) {
            ToastUtil.showToast("密码不能为空");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Opens NavigationPage and then closes this screen, the same as onBackPressed.
                startActivity(new Intent(this,NavigationPage.class));
                finish();
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent();
                intent.setClass(this, ForgetActivity.class);
                // The trimmed account text is passed as "phone" so ForgetActivity can prefill it.
                // If it is not a mobile number, that screen's own check runs before any request is
                // made.
                intent.putExtra("phone", le_user_name.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.tv_login:
                if (checked()) {
                    // Account and password are sent as typed. With no carrier chosen, the carrier
                    // argument is an empty string.
                    FreemesoServiceUtil.login(this, le_user_name.getText().toString(), le_password.getText().toString(), userCarrierBean == null ? "" : userCarrierBean.getCarrierId(), new ServerCallBack<LoginMsgBean>(this, new GatewayModelParser1<>(LoginMsgBean.class)) {
                        @Override
                        public void onSuccess(int responseCode, LoginMsgBean loginMsgBean) {
                            super.onSuccess(responseCode, loginMsgBean);
                            // A null body leaves the session untouched, skips the obstacle
                            // download and keeps the user on this screen.
                            if (null != loginMsgBean) {
                                // Each session value is set in memory first and then saved through
                                // SPLightweightDBUtil under the fixed keys below. The in-memory
                                // values are what the rest of this callback and getUserData read.
                                ConstantValues.CURRENT_TOKEN = loginMsgBean.getToken();
                                ConstantValues.CURRENT_UID = loginMsgBean.getUser().getId();
                                ConstantValues.CURRENT_NAME = loginMsgBean.getUser().getUserName();
                                ConstantValues.CURRENT_PHONE = loginMsgBean.getUser().getPhone();
                                ConstantValues.CURRENT_DRIVER_ID = loginMsgBean.getUser().getDriverAccountId();
                                ConstantValues.CURRENT_DRIVER_CARD_ID = loginMsgBean.getUser().getDriverIdCard();
                                SPLightweightDBUtil.getInstance().saveStringData("token", ConstantValues.CURRENT_TOKEN);
                                SPLightweightDBUtil.getInstance().saveStringData("uid", ConstantValues.CURRENT_UID);
                                SPLightweightDBUtil.getInstance().saveStringData("name", ConstantValues.CURRENT_NAME);
                                SPLightweightDBUtil.getInstance().saveStringData("phone", ConstantValues.CURRENT_PHONE);
                                SPLightweightDBUtil.getInstance().saveStringData("driverAccountId", ConstantValues.CURRENT_DRIVER_ID);
                                SPLightweightDBUtil.getInstance().saveStringData("driverIdCard", ConstantValues.CURRENT_DRIVER_CARD_ID);

                                if (null != loginMsgBean.getRoleList()) {

                                    boolean hasUser = false;
                                    boolean hasOwner = false;

                                    for (RoleBean roleBean : loginMsgBean.getRoleList()) {

                                        // Codes "1" and "3" both set the user flag and "2" sets
                                        // the owner flag; any other code is ignored. Example:
                                        // codes ["3", "2"] set both flags, which gives role 3
                                        // below.
                                        if ("1".equals(roleBean.getCode()) || "3".equals(roleBean.getCode())) {
                                            hasUser = true;
                                        } else if ("2".equals(roleBean.getCode())) {
                                            hasOwner = true;
                                        }
                                    }

                                    // Both roles give 3, user only gives 1, and owner only gives
                                    // 2. If neither is found, CURRENT_USER_ROLE keeps its previous
                                    // value and that value is still saved. A null role list skips
                                    // both setting and saving.
                                    if (hasUser && hasOwner) {
                                        ConstantValues.CURRENT_USER_ROLE = 3;
                                    }

                                    if (hasUser && !hasOwner) {
                                        ConstantValues.CURRENT_USER_ROLE = 1;
                                    }

                                    if (!hasUser && hasOwner) {
                                        ConstantValues.CURRENT_USER_ROLE = 2;
                                    }

                                    SPLightweightDBUtil.getInstance().saveIntData("user_role", ConstantValues.CURRENT_USER_ROLE);

                                }
                                // The obstacle download starts only after the session and role are
                                // set, because its success handler chooses the next screen from
                                // CURRENT_USER_ROLE.
                                getUserData(); // 登录成功后获取障碍物列表
                            }
                        }
                    });
                }
                break;

            case R.id.le_rote:
            case R.id.tv_cairri:
            case R.id.tv_cairri_label:
                // All three views open the same picker, and the name the user picks is written
                // into tv_cairri.
                selectRoteList(tv_cairri);
                break;
            case R.id.tv_regster:
                startActivity(new Intent(this, CreatAccountActivity.class));
                break;

            case R.id.tv_privacy:
                // Opens the privacy agreement in WebViewActivity with a fixed address and title.
                Intent agreement = new Intent(this, WebViewActivity.class);
                agreement.putExtra("url","http://portal.example:7008/prospect/les.html");
                agreement.putExtra("title","用户隐私协议");
                startActivity(agreement);
                break;
        }
    }


    // 登录成功后获取障碍物列表并存入本地数据库
    private void getUserData() {
        // Copies the server's three-level obstacle dictionary into BaseObstacleModel. Each
        // top-level entry, each of its children and each grandchild is inserted as its own row,
        // and the rows are linked by parent code. Only the third level carries the three price
        // fields.
        FreemesoServiceUtil.getObstacleList(this, new ServerCallBack<List<ObstaclesBean>>(this, new GatewayModelArrayParser1<>(ObstaclesBean.class)) {
            @Override
            public void onSuccess(int responseCode, List<ObstaclesBean> data) {
                super.onSuccess(responseCode, data);

                if (null != data) {
                    LodingProgressDialog.show(LoginActivity.this, false, false);
                    // clean() is called once, before any insert. A null list skips both clean()
                    // and the inserts.
                    BaseObstacleModel.clean();
                    BaseObstacleModel baseObstacleModel;
                    for (ObstaclesBean obstaclesBean : data) {
                        baseObstacleModel = new BaseObstacleModel();
                        baseObstacleModel.setCode(obstaclesBean.getCode());
                        baseObstacleModel.setContent(obstaclesBean.getContent());
                        baseObstacleModel.setParent_code(obstaclesBean.getParentCode());
                        baseObstacleModel.setUnit(obstaclesBean.getUnit());

                        BaseObstacleModel.insert(baseObstacleModel);

                        // Example: one top-level entry with two children, each holding three
                        // items, produces 1 + 2 + 6 = 9 inserts.
                        for (ObstacleBean obstacleBean : obstaclesBean.getChildrenDict()) {

                            baseObstacleModel = new BaseObstacleModel();
                            baseObstacleModel.setCode(obstacleBean.getCode());
                            baseObstacleModel.setContent(obstacleBean.getContent());
                            baseObstacleModel.setParent_code(obstacleBean.getParentCode());
                            baseObstacleModel.setUnit(obstacleBean.getUnit());

                            BaseObstacleModel.insert(baseObstacleModel);

                            for (ObstacleItemBean obstacleItemBean : obstacleBean.getChildrenDict()) {

                                baseObstacleModel = new BaseObstacleModel();
                                baseObstacleModel.setCode(obstacleItemBean.getCode());
                                baseObstacleModel.setContent(obstacleItemBean.getContent());
                                baseObstacleModel.setParent_code(obstacleItemBean.getParentCode());
                                baseObstacleModel.setUnit(obstacleItemBean.getUnit());

                                baseObstacleModel.setActualUnitPrice(obstacleItemBean.getActualUnitPrice());
                                baseObstacleModel.setEstimatedLowestPrice(obstacleItemBean.getEstimatedLowestPrice());
                                baseObstacleModel.setExpectedMaximumPrice(obstacleItemBean.getExpectedMaximumPrice());

                                BaseObstacleModel.insert(baseObstacleModel);
                            }

                        }
                    }
                }

                // Navigation happens whether the list was null, empty or full, so a successful
                // response always moves the user off the login screen.
                LodingProgressDialog.dismiss();

                Intent intent = new Intent();
                // Owner-only accounts (role 2) go to the order list. Roles 1 and 3, and any other
                // value, go to MainActivity.
                if(ConstantValues.CURRENT_USER_ROLE == 2){
                    intent.setClass(LoginActivity.this, OrderListActivity.class);
                }else {
                    intent.setClass(LoginActivity.this, MainActivity.class);
                }

                startActivity(intent);
                finish();
            }
        });
    }

    // 获取用户所属的承运商列表
    private void getUserRote(String userName) {
        // Each call sends a new request, so several may be in flight while the user types.
        // Whichever callback runs last decides whether the carrier row is shown and which carrier
        // is selected.
        FreemesoServiceUtil.getUserRoteList(this, userName, new ServerCallBack<List<UserCarrierBean>>(this, new GatewayModelArrayParser1<>(UserCarrierBean.class)) {
            @Override
            public void onSuccess(int responseCode, List<UserCarrierBean> data) {
                super.onSuccess(responseCode, data);
                // The first carrier is preselected and its name is saved under
                // "user_carrier_name". An empty list hides the carrier row and drops the carrier.
                if (null != data && data.size() > 0) {
                    le_rote.setVisibility(View.VISIBLE);
                    mUserCarrierBeans = data;
                    // Because the first entry is preselected, a login sent right after the lookup
                    // uses that carrier without the picker being opened.
                    userCarrierBean = data.get(0);
                    tv_cairri.setText(userCarrierBean.getCarrierName());
                    SPLightweightDBUtil.getInstance().saveStringData("user_carrier_name", userCarrierBean.getCarrierName());
                    tv_cairri.setVisibility(View.VISIBLE);
                } else {
                    le_rote.setVisibility(View.GONE);
                    userCarrierBean = null;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A failed lookup hides the row and drops any earlier selection.
                le_rote.setVisibility(View.GONE);
                userCarrierBean = null;
            }
        });
    }

    // 选择承运商
    private void selectRoteList(TextView textView) {
        // The picker opens only after a lookup has returned at least one carrier.
        if(null == mUserCarrierBeans || mUserCarrierBeans.size() == 0){
            return;
        }

        strings.clear();
        for(UserCarrierBean bean : mUserCarrierBeans){
            strings.add(bean.getCarrierName());
        }

        if (strings.size() == 0)
            return;

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row the user picked. It indexes mUserCarrierBeans directly
                // because strings was built from that list in the same order. Saving the name
                // under "user_carrier_name" overwrites the name stored by the lookup.
                userCarrierBean = mUserCarrierBeans.get(options1);
                textView.setText(userCarrierBean.getCarrierName());

                SPLightweightDBUtil.getInstance().saveStringData("user_carrier_name", userCarrierBean.getCarrierName());
            }

        }).setTitleText("选择")
                .setContentTextSize(14)
                .setDividerColor(Color.GRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(0xff333333)
                .setCancelColor(0xff333333)
                .setSubmitColor(0xff333333)
                .setTextColorCenter(0xff333333)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setLinkage(true) // 联动
                .build();

        // Only one name list is given, so only options1 matters. Because setSelectOptions(0, 0)
        // was set above, the picker always opens on the first carrier, whichever one is selected.
        pvOptions.setPicker(strings);
        pvOptions.show();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,NavigationPage.class));
        finish();
    }

}
