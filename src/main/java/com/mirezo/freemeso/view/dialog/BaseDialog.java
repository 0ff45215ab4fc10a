package com.mirezo.freemeso.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mirezo.freemeso.logistics.R;

import java.lang.ref.WeakReference;

/**
 * 弹窗基类：onCreate中设置内容布局并初始化控件
 */
public abstract class BaseDialog extends Dialog {

    protected WeakReference<Context> mContext;
    /** 内容布局的根视图，默认白色圆角背景，子类可替换 */
    protected View rl_bg;

    public BaseDialog(Context context) {
        this(context, R.style.dialog_theme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        rl_bg = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        rl_bg.setBackgroundResource(R.drawable.bg_white_10r);
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public abstract int getContentId();

    public abstract void initView();
}
