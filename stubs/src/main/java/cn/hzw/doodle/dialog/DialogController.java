/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public class DialogController {

    /** Asks for a text; the view given to enter carries the trimmed text as its tag. */
    public static Dialog showInputTextDialog(Activity activity, String text, final View.OnClickListener enter,
                                             final View.OnClickListener cancel) {
        final EditText input = new EditText(activity);
        input.setText(text == null ? "" : text);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    input.setTag(input.getText().toString().trim());
                    if (enter != null) {
                        enter.onClick(input);
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (cancel != null) {
                        cancel.onClick(input);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
