/*
 * Backs a list view whose rows show three text fields of a PointObstacleModel, an editable count,
 * minus and plus buttons and a unit. setmList, add and remove change the backing list and refresh
 * the view. getView binds each row and wires its controls so that every count change is written to
 * the model and passed to PointObstacleModel.update. Each row stores its position in the tags of
 * the count field and buttons. The listeners read that tag rather than a captured position,
 * because inflated rows are reused for other positions.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mirezo.freemeso.db.PointObstacleModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<PointObstacleModel> mList = new ArrayList<PointObstacleModel>();

    /**
     * @param context 上下文对象
     */
    public SlideAdapter1(Context context) {
        mContext = context;
    }

    /**
     * 设置新集合, 并更新页面
     *
     * @param list
     */
    public void setmList(List<PointObstacleModel> list) {
        // The list is kept as given rather than copied, so later changes the caller makes to it
        // appear at the next refresh; getmList returns this same object.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 获取当前集合
     *
     * @return 传入的或被修改处理后的集合
     */
    public List<PointObstacleModel> getmList() {
        return mList;
    }

    /**
     * 移除某个条目, 并更新页面
     *
     * @param model
     */
    public void remove(PointObstacleModel model) {
        if (mList != null) {
            mList.remove(model);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加某个数据, 并更新数据
     *
     * @param model
     */
    public void add(PointObstacleModel model) {
        // A null list, which setmList can store, is replaced with an empty one so the new item
        // always has somewhere to go.
        if (mList == null) {
            mList = new ArrayList<PointObstacleModel>();
        }
        mList.add(model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PointObstacleModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointObstacleModel item = getItem(position);

        SlideViewHolder holder = null;

        // The text watcher is attached only when a row is first inflated, and a reused row keeps
        // its watcher, so attaching one on each bind would stack several watchers on one field.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.point_att_recycle_item_slide_menu, null);
            holder = new SlideViewHolder(convertView);
            convertView.setTag(holder);

            final SlideViewHolder watchedHolder = holder;
            holder.tv_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // the row position is kept in the tag of the input field
                    int position = (int) watchedHolder.tv_num.getTag();
                    // Empty text stores the count "0"; otherwise the text goes through
                    // Integer.parseInt, so "007" is stored as "7".
                    PointObstacleModel obstacleModel = mList.get(position);
                    obstacleModel.setCount(StringUtil.isEmpty(s.toString()) ? "0" : Integer.parseInt(s.toString()) + "");
                    PointObstacleModel.update(obstacleModel);
                }
            });
        } else {
            holder = (SlideViewHolder) convertView.getTag();
        }

        // Focus is cleared before the row is filled with another item's values.
        holder.tv_num.clearFocus();

        // The tag must be set before setText below, because setText fires afterTextChanged, which
        // finds the model by this tag; with the old tag still in place, the new row's count would
        // be written into the item the row showed before.
        holder.tv_num.setTag(position);
        holder.tv_type1.setText(item.getFrist_content());
        holder.tv_type2.setText(item.getSecond_content());
        holder.tv_type3.setText(item.getThrid_content());
        holder.tv_num.setText(item.getCount());
        if (StringUtil.notNull(item.getUnit())) {
            holder.tv_unit.setText(item.getUnit());
        }
        // Minus is disabled for counts of zero or less, such as the "0" stored after the field was
        // emptied.
        if (Integer.parseInt(item.getCount()) <= 0) {
            holder.tv_minus.setEnabled(false);
        } else {
            holder.tv_minus.setEnabled(true);
        }
        holder.tv_minus.setTag(position);
        // Click listeners are replaced on every bind, and they take the position from the view's
        // tag set just above.
        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                PointObstacleModel model = mList.get(position);
                int num = Integer.parseInt(model.getCount());
                // The minus button stops at 1, so a count of 3 steps to 2, then 1, and then stays
                // there.
                if (num == 1) {
                    return;
                }
                model.setCount(num - 1 + "");
                // Refreshing re-runs getView, which shows the new count and updates whether minus
                // is enabled.
                notifyDataSetChanged();
                PointObstacleModel.update(model);
            }
        });

        holder.tv_add.setTag(position);
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                PointObstacleModel model = mList.get(position);
                int num = Integer.parseInt(model.getCount());
                // The count is parsed, raised by one and stored back as a string, so "4" becomes
                // "5".
                model.setCount(num + 1 + "");
                notifyDataSetChanged();
                PointObstacleModel.update(model);
            }
        });

        return convertView;
    }

    /**
     * Holds the views of one row; they are looked up once at inflation and kept in the row's tag.
     */
    public class SlideViewHolder {
        private TextView tv_type1;
        private TextView tv_type2;
        private TextView tv_type3;
        private TextView tv_minus;
        private TextView tv_add;
        private EditText tv_num;
        private TextView tv_unit;

        private SlideViewHolder(@NonNull View view) {
            tv_type1 = view.findViewById(R.id.tv_type1);
            tv_type2 = view.findViewById(R.id.tv_type2);
            tv_type3 = view.findViewById(R.id.tv_type3);
            tv_minus = view.findViewById(R.id.tv_minus);
            tv_add = view.findViewById(R.id.tv_add);
            tv_num = view.findViewById(R.id.tv_num);
            tv_unit = view.findViewById(R.id.tv_unit);
        }
    }
}
