/*
 * Lists plans in a RecyclerView, and each row shows the plan name, its first character as a badge,
 * and a link icon that follows the plan's show flag. Tapping the icon flips the flag on the
 * PlanModel held in the list, swaps the icon to match, and then passes the plan to the
 * OnShowLister if one is set. The adapter keeps no per-row state of its own, so the flag lives
 * only in the model objects.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;

import java.util.List;

public class LinkFileAdapter extends RecyclerView.Adapter<LinkFileAdapter.ViewHolder> {
    private List<PlanModel> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnShowLister mOnShowLister;


    public LinkFileAdapter(List<PlanModel> list, Context context) {
        this.datas = list;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<PlanModel> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public LinkFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkFileAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.item_link_file, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkFileAdapter.ViewHolder holder, int position) {
        final PlanModel planModel = datas.get(position);
        holder.tv_content.setText(planModel.getName());
        // The badge is set only when StringUtil.notNull accepts the name; a name such as "Route A"
        // gives the badge "R".
        if (StringUtil.notNull(planModel.getName())) {
            holder.iv_user.setText(planModel.getName().substring(0, 1));
        }
        // The icon is set from the flag on every bind because a recycled row may have shown a plan
        // with the opposite flag.
        if (planModel.isShow()) {
            holder.iv_link.setImageResource(R.drawable.icon_link);
        } else {
            holder.iv_link.setImageResource(R.drawable.icon_link_un);
        }
        holder.iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped before the icon is redrawn and before the listener runs, so
                // a plan shown as linked is passed to OnShow with isShow() already false.
                planModel.setShow(!planModel.isShow());
                if (planModel.isShow()) {
                    holder.iv_link.setImageResource(R.drawable.icon_link);
                } else {
                    holder.iv_link.setImageResource(R.drawable.icon_link_un);
                }
                if (mOnShowLister != null) {
                    mOnShowLister.OnShow(planModel);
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
        TextView iv_user;
        TextView tv_content;
        View v;
        ImageView iv_link;
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_content = itemView.findViewById(R.id.tv_content);
            v = itemView.findViewById(R.id.v);
            iv_link = itemView.findViewById(R.id.iv_link);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    public void setmOnShowLister(OnShowLister mOnShowLister) {
        this.mOnShowLister = mOnShowLister;
    }

    public interface OnShowLister {
        void OnShow(PlanModel planModel);
    }
}
