/*
 * Confirms a deletion and previews what is being deleted: a voice record, a local image, or only
 * the layout's default icon. A record path takes precedence over an image path. With neither, the
 * layout's own visibility is left as it is. Confirming dismisses the dialog and then calls
 * Callback.onDelete. Touching outside closes it without any call.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.record.RecordTools;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.StringUtil;

/**
 *
 * desc   : 删除弹窗
 */
public class DeleteDialog extends BaseDialog{
    private Callback mCallback;
    private TextView tv_msg;
    private String msg;
    private TextView tv_sure;
    private ImageView iv_delete;
    private SimpleDraweeView sdv_delete;
    /**
     * Either path may stay null, depending on which constructor was used. StringUtil.notNull on
     * each path chooses which preview is shown.
     */
    private String mLocalImagePasth;
    private String mRecordPath;
    private LinearLayout ll_record_item;
    private ImageView iv_icon;
    private TextView tv_time;

    public DeleteDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    public DeleteDialog(Context context, String msg,String localImagePasth) {
        super(context);
        this.msg = msg;
        this.mLocalImagePasth = localImagePasth;
    }

    public DeleteDialog(Context context, String msg, String localImagePasth, String recordPath) {
        super(context);
        this.msg = msg;
        this.mLocalImagePasth = localImagePasth;
        this.mRecordPath = recordPath;
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        iv_delete = findViewById(R.id.iv_delete);
        sdv_delete = findViewById(R.id.sdv_delete);
        ll_record_item = findViewById(R.id.ll_record_item);
        iv_icon = findViewById(R.id.iv_icon);
        tv_time = findViewById(R.id.tv_time);

        // In record mode only the record row is visible. Tapping it plays the file through the
        // shared RecordTools instance.
        if (StringUtil.notNull(mRecordPath)) {
            ll_record_item.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.GONE);
            sdv_delete.setVisibility(View.GONE);
            ll_record_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordTools.getInstance().startPlayRecord(mRecordPath);
                }
            });
            long duration = RecordTools.getInstance().getDuration(mRecordPath);
            // The duration is divided by 1,000,000 and one is added, so any non-negative value
            // gives at least 1. For example, 5,400,000 gives 5 + 1 = 6.
            int time = (int) (duration / 1000000l) + 1;
            tv_time.setText(time + "″");
            // The icon width grows with the length. Under 2 it is 45dp, over 30 it is 180dp, and
            // otherwise it is time*4+45. So 6 gives 69dp and 30 gives 165dp.
            if (time < 2) {
                iv_icon.getLayoutParams().width = DeviceUtil.dp2px(45f);
            } else if (time > 30) {
                iv_icon.getLayoutParams().width = DeviceUtil.dp2px(180f);
            } else {
                iv_icon.getLayoutParams().width = DeviceUtil.dp2px(time * 4 + 45);
            }
        } else {
            if (StringUtil.notNull(mLocalImagePasth)) {
                // The value is a plain filesystem path, so the file scheme is prefixed for Fresco
                // to load it.
                Uri uri = Uri.parse("file://" + mLocalImagePasth);
                sdv_delete.setImageURI(uri);

                // A hierarchy with 6dp rounded corners replaces the view's default one.
                GenericDraweeHierarchy build = GenericDraweeHierarchyBuilder.newInstance(mContext.get().getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DeviceUtil.dp2px(6f)))
                        .build();
                sdv_delete.setHierarchy(build);

                sdv_delete.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);

            }
        }
        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_sure = findViewById(R.id.tv_sure);
        //点击退出
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then notifies. With no callback set, the tap only closes the
                // dialog.
                dismiss();
                if (null != mCallback) {
                    mCallback.onDelete();
                }
            }
        });


    }

    public void setonStartCallback(Callback cb) {
        this.mCallback = cb;
    }

    public interface Callback {
        void onDelete();
    }
}
