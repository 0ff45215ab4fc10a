/*
 * Lists offline map regions from OfflineMapModel, driven by a status code. Status 0 shows only the
 * label and hides the switch. Status 1 or 2 shows the label and a switch that is off or on.
 * Flipping the switch writes 2 or 1 to the model and saves it through
 * OfflineMapModel.updataStatus. Tapping the label of a region whose status is not 0 sends its
 * bounds and centre back to the calling Activity as a result and closes that Activity.
 */
package com.mirezo.freemeso.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mirezo.freemeso.db.OfflineMapModel;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class OfflineMapAdapter extends RecyclerView.Adapter<OfflineMapAdapter.ViewHolder> {
    private List<OfflineMapModel> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;


    public OfflineMapAdapter(List<OfflineMapModel> list, Context context) {
        this.datas = list;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<OfflineMapModel> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public OfflineMapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineMapAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.item_offline_map, parent, false));
    }

    @Override
    public void onBindViewHolder(OfflineMapAdapter.ViewHolder holder, final int position) {
        holder.tv_content.setText(datas.get(position).getName());
        // a recycled holder still carries the listener of the row it showed before
        holder.switch_lock.setOnCheckedChangeListener(null);
        if (datas.get(position).getStatus() == 0) {
            holder.tv_look.setText("下载中");
            holder.tv_look.setVisibility(View.VISIBLE);
            holder.switch_lock.setVisibility(View.GONE);
        } else {
            holder.tv_look.setText("查看");
            holder.switch_lock.setVisibility(View.VISIBLE);
            // The checked state is set while no listener is attached, so binding a row never
            // writes its status back.
            if (datas.get(position).getStatus() == 1) {
                holder.switch_lock.setChecked(false);
            } else if (datas.get(position).getStatus() == 2) {
                holder.switch_lock.setChecked(true);
            }
        }
        // The listener and the click handler use the position captured at bind time, so they act
        // on the item this row was bound to.
        holder.switch_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 2 and unchecked to 1, the same mapping the bind uses to set the
                // switch.
                if (isChecked) {
                    datas.get(position).setStatus(2);
                } else {
                    datas.get(position).setStatus(1);
                }
                OfflineMapModel.updataStatus(datas.get(position));
            }
        });
        holder.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row still at status 0 ignores taps.
                if (datas.get(position).getStatus() == 0) {
                    return;
                }
                String left_down_lon_lat = datas.get(position).getBounds();
                // Bounds are read as four comma-separated numbers in the order lon, lat, lon, lat;
                // any other count is ignored and the screen stays open.
                String[] left_lon_lat = left_down_lon_lat.split(",");
                if (left_lon_lat.length == 4) {
                    // The centre is the average of the two corners, with each half taken before
                    // adding, so "100,30,102,32" gives lon 101.0 and lat 31.0; a part that is not
                    // a number throws NumberFormatException.
                    double lon = Double.parseDouble(left_lon_lat[0]) / 2 + Double.parseDouble(left_lon_lat[2]) / 2;
                    double lat = Double.parseDouble(left_lon_lat[1]) / 2 + Double.parseDouble(left_lon_lat[3]) / 2;

                    Intent intent = new Intent();
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    // The full bounds string goes back alongside the centre, so the caller gets
                    // the region's extent as well as its midpoint.
                    intent.putExtra("bounds",left_down_lon_lat);
                    ((Activity) mContext).setResult(0x80,intent);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_look;
        TextView tv_content;
        View v;
        RelativeLayout rl_item;
        Switch switch_lock;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_look = itemView.findViewById(R.id.tv_look);
            tv_content = itemView.findViewById(R.id.tv_content);
            v = itemView.findViewById(R.id.v);
            rl_item = itemView.findViewById(R.id.rl_item);
            switch_lock = itemView.findViewById(R.id.switch_lock);
        }
    }
}
