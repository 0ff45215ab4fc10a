/*
 * Extends ArrayAdapter to show each item as a line of black text at size 15 in the platform's
 * one-line list layout. Every constructor only passes its arguments through, so the superclass
 * holds and counts the items. getView styles the row's text1 view itself and then lets
 * ArrayAdapter bind that same row.
 */
package com.mirezo.freemeso.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FileListAdapter extends ArrayAdapter {
    public FileListAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public FileListAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public FileListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Object[] objects) {
        super(context, resource, objects);
    }

    public FileListAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public FileListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, objects);
    }

    public FileListAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Items are cast to String, so an item of any other type fails here with a
        // ClassCastException.
        String item = (String) getItem(position);
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse; attachToRoot false leaves
            // adding it to the parent to the list view.
            convertView = LayoutInflater.from(
                    getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(15.0f);
        textView.setText(item);
        // Because the styled view is passed on as convertView, the superclass reuses it instead of
        // inflating the layout given to the constructor, and sets its text from the item again.
        return super.getView(position, convertView, parent);
    }
}
