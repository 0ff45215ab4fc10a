/*
 * Asks for a project name and a user name, and prefills the user field from the lightweight
 * preference store. Tapping start checks both fields. If either is empty, a toast is shown and the
 * dialog stays open. Otherwise the dialog dismisses and passes both strings to the Callback.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;

/**
 *
 * desc   : 开始测量
 */
public class BuildProgectDialog extends BaseDialog{
    private Callback mCallback;
    private EditText et_name;
    private EditText et_user;
    private TextView tv_start;

    public BuildProgectDialog(Context context) {
        super(context);
    }

    public BuildProgectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_build_progect;
    }

    @Override
    public void initView() {

        et_name = findViewById(R.id.et_name);
        et_user = findViewById(R.id.et_user);

        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNull(et_name.getText().toString())||StringUtil.isNull(et_user.getText().toString())){
                    ToastUtil.showToast("请将信息填写完整");
                }else{
                    // The dialog is dismissed before the callback runs, and the field values are
                    // read after that. Dismissing does not clear the EditText contents, so the
                    // values are still there.
                    dismiss();
                    if (null != mCallback) {
                        mCallback.onStart(et_name.getText().toString(),et_user.getText().toString());
                    }
                }
            }
        });

        // Reads the key "name" with ConstantValues.CURRENT_NAME as the fallback. The result
        // becomes the default user, which the person can still edit.
        String name = SPLightweightDBUtil.getInstance().getStringData("name", ConstantValues.CURRENT_NAME);
        et_user.setText(name);

    }


    public void setonStartCallback(Callback cb) {
        this.mCallback = cb;
    }

    public interface Callback {
        void onStart(String name ,String user);
    }
}
