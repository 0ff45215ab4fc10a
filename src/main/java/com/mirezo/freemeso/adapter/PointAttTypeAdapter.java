/*
 * Displays selectable attachment types, each with a label and an icon that switches to its
 * selected variant for the single current selection. The selection index starts at 0, so the first
 * item appears selected before any tap. A tap on another item moves the selection, redraws only
 * the old and new cells, and reports the new index to the OnSelectedLinter listener.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirezo.freemeso.bean.PointAttTypeBean;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class PointAttTypeAdapter extends RecyclerView.Adapter<PointAttTypeAdapter.ViewHolder> {

    private LayoutInflater mLiLayoutInflater;
    private List<PointAttTypeBean> datas;
    private Context mContext;
    /**
     * Index of the selected item. A value past the end of the list matches no row, so no row shows
     * as selected.
     */
    private int mCurrentSelect = 0;
    private OnSelectedLinter mOnSelectedLinter;

    public PointAttTypeAdapter(List<PointAttTypeBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<PointAttTypeBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public int getmCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Setting the selection here redraws every row but, unlike a tap, does not call the listener.
     */
    public void setmCurrentSelect(int mCurrentSelect) {
        this.mCurrentSelect = mCurrentSelect;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLiLayoutInflater.inflate(R.layout.item_point_att_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PointAttTypeBean bean = datas.get(position);
        holder.tv_label.setText(bean.getLabel());
        if (mCurrentSelect == position){
            holder.iv_icon.setImageResource(bean.getSelectIcon());
        }else {
            holder.iv_icon.setImageResource(bean.getIcon());
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already selected does nothing. For example, with 0
                // selected, a tap on 2 rebinds row 0 with its plain icon and row 2 with its
                // selected icon, then passes 2 to the listener.
                if (position!=mCurrentSelect){
                    int oldSelect = mCurrentSelect;
                    mCurrentSelect = position;
                    notifyItemChanged(oldSelect);
                    notifyItemChanged(mCurrentSelect);
                    if (mOnSelectedLinter!=null){
                        mOnSelectedLinter.onSelect(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return null == datas ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_label;
        LinearLayout rl_item;
        public ViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_label = view.findViewById(R.id.tv_label);
            rl_item = view.findViewById(R.id.rl_item);

        }
    }

    public void setmOnSelectedLinter(OnSelectedLinter mOnSelectedLinter) {
        this.mOnSelectedLinter = mOnSelectedLinter;
    }

    public interface OnSelectedLinter{
        public void onSelect(int pos);
    }
}
