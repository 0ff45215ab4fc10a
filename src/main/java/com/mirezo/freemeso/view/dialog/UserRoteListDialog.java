/*
 * Dialog that lists UserCarrierBean entries from the list passed to the constructor, rendered by
 * UserRoteListAdapter with the platform row layout simple_list_item_1 and its text1 view. A tap on
 * a row looks up the bean at that position in the same list.
 */
package com.mirezo.freemeso.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.UserRoteListAdapter;
import com.mirezo.freemeso.bean.UserCarrierBean;
import com.mirezo.freemeso.logistics.R;

import java.util.List;

public class UserRoteListDialog extends BaseDialog {

    private TextView tv_sure;
    private ListView listView;
    private Callback mCallback;
    /**
     * This list is shared with the adapter and the item-click handler. The theme constructor
     * leaves it null.
     */
    private List<UserCarrierBean> list;

    public UserRoteListDialog(Context context, List<UserCarrierBean> list) {
        super(context);
        this.list = list;
    }

    public UserRoteListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.list);
        tv_sure = findViewById(R.id.tv_sure);

        // The adapter gets the same list instance, so each ListView row position is also an index
        // into list.
        UserRoteListAdapter userRoteListAdapter = new UserRoteListAdapter(mContext.get(), android.R.layout.simple_list_item_1, android.R.id.text1, list);
        listView.setAdapter(userRoteListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the ListView and indexes list directly, because the adapter
                // was built on this same list.
                UserCarrierBean userCarrierBean = list.get(position);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setonStartCallback(Callback callback){
        this.mCallback = callback;
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_user_rote_list;
    }

    public interface Callback {
        void onStart(String name, String tel);
    }

}
