/*
 * Lists local KMZ files with their name, creation time and a first-letter badge. Tapping a row
 * uploads that file through FreemesoServiceUtil.uploadKMZ. On success the server's reply is stored
 * as a new local PlanModel, a toast confirms the import, MainActivity is started with the file
 * path and plan id, and the current screen is closed. The Context given to the constructor is cast
 * to Activity for the callback and for finish, so it must be an Activity.
 */
package com.mirezo.freemeso.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.bean.FileBean;
import com.mirezo.freemeso.bean.ReceivePlanBean;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;

import java.io.File;
import java.util.List;

public class LocalKMZFileAdapter extends RecyclerView.Adapter<LocalKMZFileAdapter.ViewHolder> {
    private List<FileBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    public LocalKMZFileAdapter(List<FileBean> list, Context context) {
        this.datas = list;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<FileBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public LocalKMZFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalKMZFileAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.item_local_kmz_file, parent, false));
    }

    @Override
    public void onBindViewHolder(LocalKMZFileAdapter.ViewHolder holder, int position) {
        final FileBean msg = datas.get(position);
        holder.tv_content.setText(msg.getName());

        holder.tv_time.setText(msg.getCreatTime());
        // The badge is set only when StringUtil.notNull accepts the name; "survey.kmz" gives "s".
        if (StringUtil.notNull(msg.getName())) {
            holder.iv_user.setText(msg.getName().substring(0, 1));
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加到计划列表
                FreemesoServiceUtil.uploadKMZ(mContext, msg.getName(), new File(msg.getPath()), new ServerCallBack<ReceivePlanBean>(((Activity) mContext), new GatewayModelParser<ReceivePlanBean>(ReceivePlanBean.class)) {
                    @Override
                    public void onSuccess(int code, ReceivePlanBean bean) {
                        // The base callback's handling runs first, before the plan is built and
                        // stored.
                        super.onSuccess(code, bean);
                        // The stored plan combines the server's id, name and file URLs with the
                        // local path, and that path is later handed to MainActivity; the status is
                        // set to 1 for a freshly imported plan.
                        PlanModel planModel = new PlanModel();
                        planModel.setId(bean.getId() + "");
                        planModel.setName(bean.getName());
                        planModel.setLocal_url(msg.getPath());
                        planModel.setKmz_url(bean.getFileUrl());
                        planModel.setStatus(1);
                        // Adding "" turns the value into a string, so a null word URL is stored as
                        // the text "null".
                        planModel.setWord_url(bean.getWordUrl() + "");
                        PlanModel.insert(planModel);
                        ToastUtil.showToast("导入成功！");
                        // MainActivity receives the plan through the "path" and "id" extras. This
                        // Activity is then finished, so going back does not return to the file
                        // list.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("path", planModel.getLocal_url());
                        intent.putExtra("id", planModel.getId());
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                    }
                });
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
        TextView tv_user;
        TextView tv_time;
        View v;
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_user = itemView.findViewById(R.id.tv_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            v = itemView.findViewById(R.id.v);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }
}
