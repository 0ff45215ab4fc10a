/*
 * ArrayAdapter whose rows display the carrier name of each UserCarrierBean item in black at size
 * 15, using the platform layout simple_list_item_1. The constructors only forward to ArrayAdapter.
 * getView prepares the row and then hands it to ArrayAdapter.getView as the convertView.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirezo.freemeso.bean.UserCarrierBean;

import java.util.List;

public class UserRoteListAdapter extends ArrayAdapter {


    public UserRoteListAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public UserRoteListAdapter(@NonNull Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public UserRoteListAdapter(@NonNull Context context, int resource, @NonNull Object[] objects) {
        super(context, resource, objects);
    }

    public UserRoteListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public UserRoteListAdapter(@NonNull Context context, int resource, @NonNull List objects) {
        super(context, resource, objects);
    }

    public UserRoteListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Items must be UserCarrierBean objects, or this cast throws ClassCastException.
        UserCarrierBean model = (UserCarrierBean) getItem(position);
        if(convertView == null){
            // A row is inflated only when none is offered for reuse; this inflation ignores the
            // resource passed to the constructor.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1,parent,false);
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setTextColor(Color.parseColor("#000000"));
        // The size is in scaled pixels, the TextView default unit.
        textView.setTextSize(15);
        textView.setText(model.getCarrierName());
        // The prepared row goes to ArrayAdapter.getView as convertView, so that method reuses it
        // instead of inflating the constructor's resource.
        return super.getView(position, convertView, parent);
    }
}
