/*
 * Update prompt that shows a message from the caller with two choices. The update text calls the
 * Callback, if one is set, and then dismisses. The next text only dismisses.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirezo.freemeso.logistics.R;

public class UpdateDialog extends BaseDialog {


    private String content;
    private TextView tv_updata,tv_next,tv_content;
    private Callback mCallback;
    public UpdateDialog(Context context,String content) {
        super(context);
        this.content = content;
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_updata = findViewById(R.id.tv_updata);
        tv_next = findViewById(R.id.tv_next);
        tv_content.setText(content);

        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    // The two string arguments carry no data from this dialog. The call itself is
                    // what signals that the user chose to update.
                    mCallback.onStart("","");
                }
                dismiss();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without notifying the Callback is the only effect of choosing next.
                dismiss();
            }
        });
    }

    public void setonStartCallback(Callback callback){
        this.mCallback = callback;
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_update;
    }

    public interface Callback {
        void onStart(String name, String tel);
    }

}
