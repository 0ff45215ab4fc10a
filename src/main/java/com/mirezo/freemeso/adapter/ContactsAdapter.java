/*
 * Feeds a ListView with contacts, one row per ContactsModel showing its name and phone number in
 * the item_contacts layout. Rows are recycled through a ViewHolder kept in the view's tag, so
 * inflation and view lookups happen only when no convertView is offered. setmDatas replaces the
 * list and triggers a redraw, and a null list yields zero rows.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirezo.freemeso.db.ContactsModel;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class ContactsAdapter extends BaseAdapter{
    private List<ContactsModel> mDatas;
    private Context mContext;

    public void setmDatas(List<ContactsModel> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public List<ContactsModel> getmDatas(){
        return mDatas;
    }

    public ContactsAdapter(Context context, List<ContactsModel> list){
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // This reads the list directly, so it must only be called with a position below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed before
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        if(convertView == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts,null);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_phone = convertView.findViewById(R.id.tv_phone);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        ContactsModel entry = mDatas.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the name or number of
        // the contact it showed before.
        vh.tv_phone.setText(entry.getContacts_phone_number());
        vh.tv_name.setText(entry.getContacts_name());
        return convertView;
    }

    public class ViewHolder{
        TextView tv_name;
        TextView tv_phone;
    }
}
