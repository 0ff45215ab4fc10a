/*
 * Single-choice list of ProjectModel names in a RecyclerView. currentSelectIndex holds the chosen
 * position, or -1 when nothing is chosen, and binding shows the selected radio image only on that
 * row. Tapping a different row moves the selection and re-binds every row so the previous mark is
 * cleared. It then reports the tapped project to the OnShowLister, if one is set.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class TKProjectSelectAdapter extends RecyclerView.Adapter<TKProjectSelectAdapter.ViewHolder> {
    private List<ProjectModel> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private int currentSelectIndex = -1;
    private OnShowLister mOnShowLister;

    public TKProjectSelectAdapter(List<ProjectModel> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setDatas(List<ProjectModel> datas) {
        this.datas = datas;
        // Replacing the list leaves currentSelectIndex unchanged, so the same position stays
        // marked in the new data.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_tk_project_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProjectModel taskBean = datas.get(position);
        holder.tv_content.setText(taskBean.getName());
        if (currentSelectIndex == position) {
            holder.iv_check.setImageResource(R.drawable.radio_button_selected);
        } else {
            holder.iv_check.setImageResource(R.drawable.radio_button_unselected);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, so a choice cannot be
                // cleared this way, and the listener fires only when the selection changes.
                if (currentSelectIndex != position) {
                    // The position captured at bind time becomes the selection, and the full
                    // refresh redraws every radio image from it.
                    currentSelectIndex = position;
                    notifyDataSetChanged();
                    if (mOnShowLister != null) {
                        mOnShowLister.OnShow(taskBean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return datas == null ? 0 : datas.size();
    }


    public void setmOnShowLister(OnShowLister mOnShowLister) {
        this.mOnShowLister = mOnShowLister;
    }

    /**
     * Callback for a change of selection; it receives the newly chosen project.
     */
    public interface OnShowLister {
        public void OnShow(ProjectModel project);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_check;
        public TextView tv_type_name;
        public TextView tv_content;
        public TextView tv_time;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_check = this.rootView.findViewById(R.id.iv_check);
            this.tv_content = this.rootView.findViewById(R.id.tv_content);
            this.tv_type_name = this.rootView.findViewById(R.id.tv_type_name);
            this.tv_time = this.rootView.findViewById(R.id.tv_time);
        }
    }
}
