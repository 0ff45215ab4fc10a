/*
 * Collects a longitude and a latitude as text and hands them to an ICallBack when the start view
 * is tapped. Both fields must be non-empty by StringUtil.isNull; otherwise a toast is shown and
 * nothing is passed on. The dialog does not dismiss itself on success, so the caller decides when
 * to close it.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;

public class AddPeopleDialog extends BaseDialog {

    /**
     * Receives the entered values. It may stay null, and then a valid tap does nothing.
     */
    private ICallBack     iCallBack;
    private SimpleDraweeView iv_user;
    private EditText et_lon;
    private EditText et_lat;
    private TextView tv_start;

    public AddPeopleDialog(Context context) {
        super(context);
    }

    public AddPeopleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_add_people;
    }

    @Override
    public void initView() {
        iv_user = findViewById(R.id.iv_user);
        et_lat = findViewById(R.id.et_lat);
        et_lon = findViewById(R.id.et_lon);
        tv_start = findViewById(R.id.tv_start);
        setCanceledOnTouchOutside(true);

        //点击添加
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNull(et_lat.getText().toString())||StringUtil.isNull(et_lon.getText().toString())){
                    ToastUtil.showToast("请输入完整信息");
                }else{
                    if (null != iCallBack) {
                        // Longitude is passed first, then latitude, both as raw unparsed strings.
                        iCallBack.onCall(et_lon.getText().toString() , et_lat.getText().toString());
                    }
                }
            }
        });

    }


    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public interface ICallBack {
        void onCall(String lon,String lat);
    }


}
