/*
 * Lists recorded audio files as rows whose label shows each clip's length and whose bar width
 * grows with that length. Durations are read from RecordTools for each record's path on every
 * bind. A tap plays the clip through RecordTools. A long press hands the record to the
 * OnLongClickLister listener when one is set.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.record.RecordTools;
import com.mirezo.freemeso.util.DeviceUtil;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private List<ProjectPointFileModel> mDatas;
    private Context mContext;
    private OnLongClickLister onLongClickLister;

    public RecordAdapter(Context mContext, List<ProjectPointFileModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setmDatas(List<ProjectPointFileModel> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public List<ProjectPointFileModel> getmDatas() {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_point_att_record,null);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final ProjectPointFileModel bean = mDatas.get(i);
        // getDuration is divided by 1,000,000 with integer truncation and then 1 is added. A value
        // of 2,500,000 gives 2 and a shown time of 3, and any value under 1,000,000 shows 1.
        long duration = RecordTools.getInstance().getDuration(bean.getPath())/1000000;

        int time = (int) duration+1;

        holder.tv_time.setText(time+"″");
        // Bar width is 45dp plus 4dp per unit of time, with limits at both ends. Time 1 gets the
        // 45dp minimum, time 10 gives 85dp, time 30 gives 165dp, and anything above 30 jumps to
        // 180dp.
        if (time<2){
            holder.iv_icon.getLayoutParams().width = DeviceUtil.dp2px(45);
        }else if (time>30){
            holder.iv_icon.getLayoutParams().width = DeviceUtil.dp2px(180);
        }else {
            holder.iv_icon.getLayoutParams().width = DeviceUtil.dp2px(45+time*4);
        }

        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is started through the shared RecordTools instance with the path
                // captured at bind time.
                RecordTools.getInstance().startPlayRecord(bean.getPath());
            }
        });

        holder.iv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickLister!=null){
                    // The record is read from the list by the position captured at bind time.
                    onLongClickLister.onLongClick(mDatas.get(i));
                }
                // The long press is consumed, so no click (and no playback) follows on release.
                return true;
            }
        });
        return view;
    }

    public void setOnLongClickLister(OnLongClickLister onLongClickLister) {
        this.onLongClickLister = onLongClickLister;
    }

    public interface OnLongClickLister{
        public void onLongClick(ProjectPointFileModel bean);
    }

    public class ViewHolder{
        TextView tv_time;
        ImageView iv_icon;
    }
}
