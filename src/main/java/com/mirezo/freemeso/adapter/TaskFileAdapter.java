/*
 * Shows project tasks as RecyclerView rows. Each row holds an initial from the task name, a label
 * for the task type, a coloured status line, the creation date and the name, with each match of
 * the search text set by setProjectPattern drawn in blue. Both setters replace their value and
 * re-bind all rows. Tapping a row opens a detail activity chosen by the task's type and passes the
 * model as a Serializable extra. This requires the Context given to the constructor to be an
 * Activity.
 */
package com.mirezo.freemeso.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.ProjectTaskDetailActivity;
import com.mirezo.freemeso.main.ProjectTaskNewDetailActivity;
import com.mirezo.freemeso.util.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class TaskFileAdapter extends RecyclerView.Adapter<TaskFileAdapter.ViewHolder> {
    private List<ProjectModel> projectDatas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnShowLister mOnShowLister;
    private int mType = 0;
    private String projectPattern = "";

    public TaskFileAdapter(int onCheckWorkItem, Context context) {
        this.mContext = context;
        mType = onCheckWorkItem;
        mLiLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setProjectPattern(String projectPattern) {
        this.projectPattern = projectPattern;
        notifyDataSetChanged();
    }

    public void setProjectDatas(List<ProjectModel> datas) {
        this.projectDatas = datas;
        notifyDataSetChanged();
    }

    public List<ProjectModel> getProjectDatas() {
        return projectDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_task_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProjectModel taskBean = projectDatas.get(position);
        if (StringUtil.notNull(taskBean.getName())) {
            // Only the first character of a non-empty name is shown, so "Alpha" gives "A".
            holder.iv_user.setText(taskBean.getName().substring(0, 1));
        }

        // Visibility is reset on every bind because rows are reused for other items.
        holder.tv_user.setVisibility(View.VISIBLE);
        holder.tv_status.setVisibility(View.VISIBLE);
        holder.tv_time.setVisibility(View.VISIBLE);
        holder.iv_delete.setVisibility(View.GONE);
        if (taskBean.getType() == 0) {
            holder.tv_user.setText("标前踏勘");
        } else if (taskBean.getType() == 1) {
            holder.tv_user.setText("运输前路勘");
        }
        holder.tv_content.setText(taskBean.getName());
        // Each status code maps to a label and an ARGB colour, and any code not listed falls to
        // the last branch.
        if (taskBean.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD) {
            holder.tv_status.setText("状态：待执行");
            holder.tv_status.setTextColor(0xff999999);
        } else if (taskBean.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD) {
            holder.tv_status.setText("状态：已同步");
            holder.tv_status.setTextColor(0xff0077ff);
        } else if (taskBean.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_RIGHT) {
            holder.tv_status.setText("状态：审核通过");
            holder.tv_status.setTextColor(0xff999999);
        } else if (taskBean.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_REFUSE) {
            holder.tv_status.setText("状态：审核未通过");
            holder.tv_status.setTextColor(0xffe82b2b);
        } else if (taskBean.getStatus() == ConstantValues.CURRENT_PROJECT_STATUS_ING) {
            holder.tv_status.setText("状态：路勘中");
            holder.tv_status.setTextColor(0xff0077ff);
        } else {
            holder.tv_status.setText("状态：已完成,待上传");
            holder.tv_status.setTextColor(0xFFFF3B30);
        }
        // Appending "" turns the creation time into text that timeStamp2Date reads as seconds; if
        // the value is null, the text is "null", for which an empty string is returned.
        String createTime = timeStamp2Date(taskBean.getCreate_time() + "", null);
        holder.tv_time.setText(createTime);

        // highlight every occurrence of the search text in the name
        if (StringUtil.notNull(projectPattern)) {
            String person_name = taskBean.getName();

            // The search text is quoted, so characters such as "." or "(" match literally.
            // Trailing empty pieces are dropped.
            String[] strArr = person_name.split(Pattern.quote(projectPattern));

            SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(person_name);

            ForegroundColorSpan colorSpan = null;
            int startIndex = 0;
            int endIndex;
            // Every piece except the last is followed by one match, so each span starts after its
            // piece and runs for the pattern's length. For "xabyabz" and "ab", the pieces are "x",
            // "y" and "z", the spans cover 1 to 3 and 4 to 6, and startIndex advances to 3 and
            // then 6.
            for (int i = 0; i < strArr.length - 1; i++) {
                colorSpan = new ForegroundColorSpan(Color.BLUE);
                endIndex = startIndex + strArr[i].length() + projectPattern.length();
                textSpanBuilder.setSpan(colorSpan, startIndex + strArr[i].length(), endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = startIndex + strArr[i].length() + projectPattern.length();
            }
            // One piece means either no match or a single match at the very end, whose trailing
            // empty piece was dropped. For "xyab", indexOf gives 2 and the span covers 2 to 4;
            // with no match, indexOf is -1 and nothing is coloured.
            if (strArr.length == 1) {
                if (person_name.indexOf(projectPattern) > 0) {
                    colorSpan = new ForegroundColorSpan(Color.BLUE);
                    textSpanBuilder.setSpan(colorSpan, person_name.indexOf(projectPattern), person_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tv_content.setText(textSpanBuilder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 自建任务打开自建任务详情
                Intent intent = new Intent(mContext, projectDatas.get(position).getType() == 2
                        ? ProjectTaskNewDetailActivity.class : ProjectTaskDetailActivity.class);
                // The item is looked up again by its bound position when tapped and must be
                // Serializable for the cast. The result returns to the hosting Activity's
                // onActivityResult with request code 257.
                intent.putExtra("model", (Serializable) projectDatas.get(position));
                ((Activity) mContext).startActivityForResult(intent, 257);
            }
        });
    }

    /**
     * Converts a timestamp in seconds by appending "000" to get milliseconds, so "1500" becomes
     * 1500000 ms. Null, empty or "null" input gives an empty string, and a missing format falls
     * back to "yyyy-MM-dd " with a trailing space. SimpleDateFormat uses the device's default time
     * zone and locale.
     */
    public String timeStamp2Date(String seconds,String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd ";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }
    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return projectDatas == null ? 0 : projectDatas.size();
    }


    public void setmOnShowLister(OnShowLister mOnShowLister) {
        this.mOnShowLister = mOnShowLister;
    }

    public interface OnShowLister {
        public void OnShow(ProjectModel taskBean);
    }

    /**
     * Holds one row's views, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView iv_user;
        TextView tv_content;
        TextView tv_user;
        TextView tv_time;
        TextView tv_status;
        View v;
        ImageView iv_delete;

        public ViewHolder(View holder) {
            super(holder);
            iv_user = holder.findViewById(R.id.iv_user);
            tv_content = holder.findViewById(R.id.tv_content);
            tv_user = holder.findViewById(R.id.tv_user);
            tv_status = holder.findViewById(R.id.tv_status);
            tv_time = holder.findViewById(R.id.tv_time);
            v = holder.findViewById(R.id.v);
            iv_delete = holder.findViewById(R.id.iv_delete);
            rl_item = holder.findViewById(R.id.rl_item);
        }
    }
}
