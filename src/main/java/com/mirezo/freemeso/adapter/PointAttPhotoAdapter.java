/*
 * Shows attached photo files in a RecyclerView, followed by one extra trailing cell that opens the
 * camera screen. Photo cells load the file at each record's path into a Fresco view with rounded
 * corners, while the trailing cell shows iv_empoty instead. Taps and long presses on photo cells
 * go to the OnItemPointClick listener when one is set. A tap on the trailing cell starts
 * TakePhotoActivity1 for result. The item count is one more than the list size, and that extra
 * position is the trailing cell.
 */
package com.mirezo.freemeso.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.TakePhotoActivity1;
import com.mirezo.freemeso.util.DeviceUtil;

import java.util.List;

public class PointAttPhotoAdapter extends RecyclerView.Adapter<PointAttPhotoAdapter.ViewHolder> {

    private LayoutInflater mLiLayoutInflater;
    private List<ProjectPointFileModel> datas;
    private Context mContext;
    private OnItemPointClick onItemPointClick;

    public PointAttPhotoAdapter(List<ProjectPointFileModel> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<ProjectPointFileModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<ProjectPointFileModel> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLiLayoutInflater.inflate(R.layout.item_point_att_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // the last item is the "add photo" placeholder
        if (datas != null && position != datas.size()) {
            Uri uri = Uri.parse("file://" + datas.get(position).getPath());

            holder.iv_icon.setImageURI(uri);

            // A new hierarchy with 6dp corner rounding is built and set on the view at each bind.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(mContext.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(DeviceUtil.dp2px(6)))
                    .build();

            holder.iv_icon.setHierarchy(hierarchy);
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_empoty.setVisibility(View.GONE);
        } else {
            // Both views are toggled in each branch, so a recycled holder never still shows the
            // other kind of cell.
            holder.iv_icon.setVisibility(View.GONE);
            holder.iv_empoty.setVisibility(View.VISIBLE);
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas!=null && position != datas.size()){
                    if (onItemPointClick!=null){
                        onItemPointClick.onClick(datas.get(position));
                    }
                }else {
                    // Request code 16 sends the camera result back to the hosting Activity's
                    // onActivityResult. mContext must be an Activity for this cast to succeed.
                    Intent intent = new Intent(mContext, TakePhotoActivity1.class);
                    ((Activity)mContext).startActivityForResult(intent,16);
                }
            }
        });
        holder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (datas!=null && position != datas.size()){
                    if (onItemPointClick!=null){
                        onItemPointClick.onLongClick(datas.get(position));
                    }
                }
                // Returning false leaves the press unconsumed, so after a long press on a photo
                // the click listener still runs on release and onClick follows onLongClick.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The + 1 reserves the trailing add cell. With three photos there are four cells and
        // position 3 is the add cell, and a null list still gives one cell.
        return null == datas ? 1 : datas.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_icon;
        LinearLayout rl_item;
        ImageView iv_empoty;

        public ViewHolder(View view) {
            super(view);
            iv_icon =  view.findViewById(R.id.iv_icon);
            iv_empoty = view.findViewById(R.id.iv_empoty);
            rl_item = view.findViewById(R.id.rl_item);
        }
    }

    public void setOnItemPointClick(OnItemPointClick onItemPointClick){
        this.onItemPointClick = onItemPointClick;
    }

    public interface OnItemPointClick{
        void onClick(ProjectPointFileModel attBean);
        void onLongClick(ProjectPointFileModel attBean);
    }
}
