/*
 * Records voice notes for a point and stores each finished recording as a database row. Press
 * events from the AudioRecorderButton start, cancel or end recording on the shared RecordTools
 * instance. RecordTools in turn reports sound levels to the RecorderView. When a recording ends,
 * it also reports the file path, which is saved as a ProjectPointFileModel tied to pid and the
 * current project. The class extends Dialog directly and holds its context only weakly. If that
 * context is gone by onCreate, setup is skipped and the dialog is dismissed.
 */
package com.mirezo.freemeso.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.record.RecordTools;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.AudioRecorderButton;
import com.mirezo.freemeso.view.RecorderView;

import java.lang.ref.WeakReference;

public class RecorderDialog extends Dialog {

    protected WeakReference<Context> mContext;
    private   AudioRecorderButton    tv_speak;
    private   ImageView              iv_mic;
    private RecorderView recorderView;

    /**
     * Point id stored on each saved record. The themeResId constructor leaves it null.
     */
    private String pid;



    public RecorderDialog(Context context, String pid) {
        super(context, R.style.dialog_theme);
        this.mContext = new WeakReference<>(context);
        this.pid = pid;
    }

    public RecorderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = new WeakReference<>(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recorder);

        // The weak reference can be cleared before onCreate runs. Without a context, nothing is
        // initialised.
        Context context = mContext.get();
        if (null != context) {
            init(context);
        } else {
            dismiss();
        }

    }

    /**
     * 初始化数据
     *
     * @param context
     */
    protected void init(Context context) {

        // This setting is overridden by the setCanceledOnTouchOutside(true) call at the end of
        // init, so an outside touch does close the dialog.
        setCanceledOnTouchOutside(false);

        tv_speak = findViewById(R.id.tv_speak);
        iv_mic = findViewById(R.id.iv_mic);
        recorderView = findViewById(R.id.recorderView);

        tv_speak.setmRecorderListener(new AudioRecorderButton.RecorderListener() {
            @Override
            public void onStart() {

                iv_mic.setImageResource(R.drawable.icon_mic_speaking);
                ToastUtil.showToast("开始录音");
                RecordTools.getInstance().startRecord();
            }

            @Override
            public void onCancel() {

                ToastUtil.showToast("取消录音");
                iv_mic.setImageResource(R.drawable.icon_mic);

                // A cancelled take only pauses the recorder and resets the level meter to zero.
                // RecordTools.endRecord is not called here.
                RecordTools.getInstance().pauseRecord();
                recorderView.setCurrentDB(0);

            }

            @Override
            public void onFinish(float time) {

                iv_mic.setImageResource(R.drawable.icon_mic);
                ToastUtil.showToast("录音完成");
                // Stops the recording and resets the meter. The database row is written by the
                // RecordTools listener's endRecord, not here.
                RecordTools.getInstance().endRecord();
                recorderView.setCurrentDB(0);
            }
        });

        // Only level updates and the end of a recording are handled. The other events have empty
        // bodies.
        RecordTools.getInstance().setmRecordListener(new RecordTools.RecordListener() {
            @Override
            public void startRecord() {

            }

            @Override
            public void Recording(float db) {
                recorderView.setCurrentDB(db);
            }

            @Override
            public void pauseRecord() {

            }

            @Override
            public void endRecord(String path) {
                ToastUtil.showToast("录音成功");
                ProjectPointFileModel model = new ProjectPointFileModel();
                model.setPid(pid);
                // The path is stored with type 1 and status 0. The row is linked to
                // ConstantValues.CURRENT_PROJECT_ID as it reads at save time.
                model.setType(1);
                model.setPath(path);
                model.setStatus(0);
                model.setProject_id(ConstantValues.CURRENT_PROJECT_ID);
                ProjectPointFileModel.insert(model);
            }

            @Override
            public void startPlayRecord() {

            }

            @Override
            public void playRecording(String path, String time) {

            }

            @Override
            public void pausePlayRecord() {

            }

            @Override
            public void endPlayRecord() {

            }
        });

        initWindowParams();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置window属性
     */
    protected void initWindowParams() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        // Zero padding lets the content span the full window width set below.
        View decorView = window.getDecorView();
        if (null != decorView) {
            //把decorView的四个角落的padding0增加触控面积
            decorView.setPadding(0, 0, 0, 0);
        }

        // Full screen width, height sized to the content, centred.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        //可以配置dialog方向
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 点击确定的监听器
     */
    protected OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 基础对话框点击确定
     */
    public interface OnConfirmClickListener {
        /**
         * The varargs let a caller pass any extra values along with the clicked view.
         */
        void onConfirmClick(View v, Object... objects);
    }

    /**
     * 点击取消的监听器
     */
    protected OnCancelClickListener onCancelClickListener;

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * 基础对话框点击取消
     */
    public interface OnCancelClickListener {
        void onCancelClick(View v);
    }

}
