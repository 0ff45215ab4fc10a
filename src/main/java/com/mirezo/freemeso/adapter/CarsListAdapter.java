/*
 * Backs a ListView of car numbers: each row is inflated from item_car_num once, its child views
 * are cached in a ViewHolder kept as the row's tag, and every bind shows the bean's car number. A
 * tap on the text hands that row's bean to the listener set through setOnItemClickLister; with no
 * listener set, the tap does nothing. setmDatas swaps the backing list and redraws.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.bean.LesCarInfoBean;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class CarsListAdapter extends BaseAdapter {
    private List<LesCarInfoBean> mDatas;
    private Context mContext;
    private OnItemClickLister onItemClick;

    /**
     * The list reference is stored as given and then the view redraws, so later edits made by the
     * caller to the same list show on the next redraw.
     */
    public void setmDatas(List<LesCarInfoBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public List<LesCarInfoBean> getmDatas(){
        return mDatas;
    }

    public CarsListAdapter(Context context, List<LesCarInfoBean> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it needs a non-null list and a
        // position below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_num, null);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.iv_check = convertView.findViewById(R.id.iv_check);
            // The tag is what lets a recycled row skip inflation and findViewById on later binds.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LesCarInfoBean bean = mDatas.get(position);
        vh.tv_content.setText(bean.getCarNum());
        // A new listener is attached on each bind, so a recycled row reports the bean at its
        // current position and not the one it showed before.
        vh.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(bean);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv_content;
        ImageView iv_check;
    }

    public void setOnItemClickLister(OnItemClickLister onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClickLister {
        public void onItemClick(LesCarInfoBean bean);
    }
}
