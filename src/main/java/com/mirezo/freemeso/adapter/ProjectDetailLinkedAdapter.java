/*
 * Feeds a list view with PlanModel entries. Each row shows the plan name, and the iv_user text
 * view shows the first character of that name.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;

import java.util.List;

public class ProjectDetailLinkedAdapter extends BaseAdapter {
    private List<PlanModel> mDatas;
    private Context mContext;

    public ProjectDetailLinkedAdapter(Context mContext, List<PlanModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setmDatas(List<PlanModel> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public List<PlanModel> getmDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row ID.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view is inflated, with its holder stored as the tag, only when no old view is passed
        // in; otherwise the holder is taken from the reused view's tag.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_link_file, null);
            holder.iv_user = view.findViewById(R.id.iv_user);
            holder.tv_content =  view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PlanModel projectModel = mDatas.get(i);
        holder.tv_content.setText(projectModel.getName());
        // The first character is taken only when the name passes StringUtil.notNull; a plan named
        // Alpha shows A.
        if (StringUtil.notNull(projectModel.getName())){
            holder.iv_user.setText(projectModel.getName().substring(0,1));
        }
        return view;
    }

    public class ViewHolder {
        TextView iv_user;
        TextView tv_content;
    }
}
