/*
 * Account dialog that shows the current phone number and offers two exits: switching account and
 * quitting. Both exits first overwrite the stored token, uid, name and phone entries in
 * SPLightweightDBUtil with null. Switching then opens LoginActivity and finishes the host
 * activity, while quitting hands off to ApplicationEx.AppExit. The edit icon only makes the user
 * name field editable.
 */
package com.mirezo.freemeso.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.common.LoginActivity;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

public class UserDialog extends BaseDialog {

    private EditText et_userName;
    private LinearLayout ll_change,ll_quit;
    private SimpleDraweeView iv_user;
    private ImageView iv_edit;
    private TextView tv_phone;

    public UserDialog(Context context) {
        super(context);
    }

    public UserDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        iv_user = findViewById(R.id.iv_user);
        et_userName = findViewById(R.id.et_userName);
        iv_edit = findViewById(R.id.iv_edit);
        tv_phone = findViewById(R.id.tv_phone);
        ll_change = findViewById(R.id.ll_change);
        ll_quit = findViewById(R.id.ll_quit);
        // The phone number shown comes from ConstantValues.CURRENT_PHONE, not from the stored
        // phone entry.
        tv_phone.setText(ConstantValues.CURRENT_PHONE);
        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four keys is overwritten with null before the login screen opens, so
                // the next screen starts without the saved session values.
                SPLightweightDBUtil.getInstance().saveStringData("token",null);
                SPLightweightDBUtil.getInstance().saveStringData("uid",null);
                SPLightweightDBUtil.getInstance().saveStringData("name",null);
                SPLightweightDBUtil.getInstance().saveStringData("phone",null);

                // The later cast requires the dialog's context to be an Activity. Finishing it
                // after startActivity removes the current screen from behind the login screen.
                Intent intent = new Intent(mContext.get(), LoginActivity.class);
                mContext.get().startActivity(intent);
                ((Activity)(mContext.get())).finish();
            }
        });
        ll_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same four keys as in the switch action are cleared before the app exits.
                SPLightweightDBUtil.getInstance().saveStringData("token",null);
                SPLightweightDBUtil.getInstance().saveStringData("uid",null);
                SPLightweightDBUtil.getInstance().saveStringData("name",null);
                SPLightweightDBUtil.getInstance().saveStringData("phone",null);

                ApplicationEx.instance.AppExit(mContext.get());
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_userName.setEnabled(true);
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_user;
    }

}
