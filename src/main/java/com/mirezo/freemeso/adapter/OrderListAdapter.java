/*
 * Binds a list of OrderTaskModel records into item_order_list rows of a RecyclerView. Each row
 * shows the record's code, its name, a status label and the waybill time read from the record's
 * JSON info. Callers pass in the list through setProjectDatas and the search text through
 * setProjectPattern, and both calls store the value and redraw every row. When search text is set,
 * each bind colours the matches in the name blue. Tapping a row starts ProjectOrderDetailActivity
 * for result with that record, so the context passed in must be an Activity.
 */
package com.mirezo.freemeso.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.db.OrderTaskModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.ProjectOrderDetailActivity;
import com.mirezo.freemeso.util.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private LayoutInflater mLiLayoutInflater;
    private List<OrderTaskModel> projectDatas;
    private Context mContext;
    private int mType = 0;
    private OnShowLister mOnShowLister;
    /**
     * Search text to highlight in names; an empty value leaves names as plain text. Changing it
     * through setProjectPattern redraws every row.
     */
    private String projectPattern = "";

    public OrderListAdapter(int type, Context lContext) {
        this.mContext = lContext;
        this.mType = type;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setProjectPattern(String projectPattern) {
        this.projectPattern = projectPattern;
        notifyDataSetChanged();
    }

    public void setProjectDatas(List<OrderTaskModel> projectDatas) {
        this.projectDatas = projectDatas;
        notifyDataSetChanged();
    }

    public List<OrderTaskModel> getProjectDatas() {
        return projectDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLiLayoutInflater.inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener below looks the record up again by this bind-time position, not by
        // the holder's current position.
        final OrderTaskModel projectModel = projectDatas.get(position);

        // tv_navigation draws its glyph from the iconfont.ttf asset, which is loaded here on each
        // bind.
        Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        holder.tv_navigation.setTypeface(iconfont);

        holder.tv_status.setVisibility(View.VISIBLE);
        holder.tv_order.setText(projectModel.getCode());
        holder.tv_content.setText(projectModel.getName());

        // Status 0 hides the navigation view, and status 1 shows it. Any other value is labelled
        // as signed and also shows it.
        if (projectModel.getStatus() == 0) {//启运
            holder.tv_status.setText("启运");
            holder.tv_status.setTextColor(0xff999999);
            holder.tv_navigation.setVisibility(View.GONE);
        } else if (projectModel.getStatus() == 1) {//在途
            holder.tv_status.setText("在途");
            holder.tv_status.setTextColor(0xffFF3B30);
            holder.tv_navigation.setVisibility(View.VISIBLE);
        } else {//签收
            holder.tv_status.setText("已签收");
            holder.tv_status.setTextColor(0xff333333);
            holder.tv_navigation.setVisibility(View.VISIBLE);
        }

        // The time view is hidden when info is empty, when it parses to null, or when it has no
        // non-empty waybillTime. Because every branch sets the visibility, a recycled row never
        // keeps an older time.
        if (StringUtil.notNull(projectModel.getInfo())) {
            JSONObject orderTaskInfo = JSON.parseObject(projectModel.getInfo());//基本信息
            if (null != orderTaskInfo) {
                String waybillTime = (String) orderTaskInfo.get("waybillTime");
                if (StringUtil.notNull(waybillTime)) {
                    holder.tv_order_start_time.setText(waybillTime);
                    holder.tv_order_start_time.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_order_start_time.setVisibility(View.GONE);
                }
            } else {
                holder.tv_order_start_time.setVisibility(View.GONE);
            }
        } else {
            holder.tv_order_start_time.setVisibility(View.GONE);
        }
        // highlight every occurrence of the search text in the name
        if (StringUtil.notNull(projectPattern)) {
            String content = projectModel.getName();
            // Pattern.quote makes the search text match literally, so characters such as . or *
            // are not regex operators. Each boundary between pieces is one match. For name aXbXc
            // and text X the pieces are a, b and c, so the loop colours 1..2, moves offset to 2,
            // then colours 3..4.
            String[] conArray = content.split(Pattern.quote(projectPattern));
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            int offset = 0;
            ForegroundColorSpan span;
            for (int i = 0; i < conArray.length - 1; i++) {
                span = new ForegroundColorSpan(Color.BLUE);
                style.setSpan(span, offset + conArray[i].length(), offset + conArray[i].length() + projectPattern.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset += conArray[i].length() + projectPattern.length();
            }
            // split drops trailing empty pieces, so a name whose only match sits at its end yields
            // one piece and the loop colours nothing. This branch colours from that match to the
            // end instead: name xab with text ab gives the single piece x and a span over 1..3.
            if (conArray.length == 1 && content.indexOf(projectPattern) > 0) {
                span = new ForegroundColorSpan(Color.BLUE);
                style.setSpan(span, content.indexOf(projectPattern), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_content.setText(style);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is passed as a Serializable extra under the key model. Results come
                // back to the hosting Activity's onActivityResult with request code 257.
                Intent intent = new Intent(mContext, ProjectOrderDetailActivity.class);
                intent.putExtra("model", (Serializable) projectDatas.get(position));
                ((Activity) mContext).startActivityForResult(intent, 257);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setProjectDatas is first called, shows no rows.
        return null == projectDatas ? 0 : projectDatas.size();
    }

    /**
     * Looks up the child views of item_order_list once per inflated row, so later binds reuse
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_content, tv_order, tv_order_start_time, tv_status,tv_navigation;
        public ImageView iv_arrow;
        public View v;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tv_content = rootView.findViewById(R.id.tv_content);
            tv_order = rootView.findViewById(R.id.tv_order);
            tv_order_start_time = rootView.findViewById(R.id.tv_order_start_time);
            tv_status = rootView.findViewById(R.id.tv_status);
            tv_navigation = rootView.findViewById(R.id.tv_navigation);
            iv_arrow = rootView.findViewById(R.id.iv_arrow);
            v = rootView.findViewById(R.id.v);
        }
    }


    public void setmOnShowLister(OnShowLister mOnShowLister) {
        this.mOnShowLister = mOnShowLister;
    }

    public interface OnShowLister {
        void OnShow(ProjectModel projectId);
    }
}
