/*
 * Lists vehicles returned by FreemesoServiceUtil.searchCarList for the car number and provider id
 * passed in the starting Intent, lets the user narrow the list by typing, and returns the tapped
 * vehicle to the caller. getData keeps the result in mLesCarInfoBeans and hands it to the adapter.
 * The search watcher filters that list into mtempCarInfo once more than two characters are typed.
 * Tapping an item sets result code 16 with carNum and carID extras and closes the screen.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.CarsListAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.LesCarInfoBean;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;

import java.util.ArrayList;
import java.util.List;

public class CarNumListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_delete;
    private ListView list;

    private CarsListAdapter adapter;
    /**
     * Full last search result; null until a successful non-null response, and the text watcher
     * skips filtering while it is null.
     */
    private List<LesCarInfoBean> mLesCarInfoBeans;
    /**
     * Reused filter buffer, cleared on each filtered keystroke; the adapter is given this same
     * list object.
     */
    private List<LesCarInfoBean> mtempCarInfo = new ArrayList<>();

    private String mCurrentLesCarId;
    private String mCurrentCarNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_list);
        // initView must run before getData, because the success callback calls adapter.setmDatas
        // without a null check.
        initView();
        mCurrentCarNum = getIntent().getStringExtra("carNum");
        mCurrentLesCarId = getIntent().getStringExtra("logisticsServiceProviderId");
        getData();
    }

    private void getData(){
        FreemesoServiceUtil.searchCarList(this, mCurrentCarNum, mCurrentLesCarId, new ServerCallBack<List<LesCarInfoBean>>(this,
                new GatewayModelArrayParser1<LesCarInfoBean>(LesCarInfoBean.class)) {
            @Override
            public void onSuccess(int responseCode, List<LesCarInfoBean> lesCarInfoBeans) {
                super.onSuccess(responseCode, lesCarInfoBeans);
                // A null result leaves the list unchanged, and filtering stays off if nothing has
                // loaded yet.
                if (lesCarInfoBeans != null){
                    mLesCarInfoBeans = lesCarInfoBeans;
                    adapter.setmDatas(lesCarInfoBeans);
                }
            }
        });
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        tv_delete = findViewById(R.id.tv_delete);
        list = findViewById(R.id.list);
        iv_back.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mLesCarInfoBeans == null){
                    return;
                }
                // Filtering starts at three characters: typing "A12" keeps only cars whose number
                // contains "A12", and deleting back to "A1" shows the full list again.
                if (s.length()>2){
                    mtempCarInfo.clear();
                    for (LesCarInfoBean info : mLesCarInfoBeans){
                        // Case-sensitive substring match against the raw typed text.
                        if (info.getCarNum().contains(s)){
                            mtempCarInfo.add(info);
                        }
                    }
                    if (adapter != null){
                        adapter.setmDatas(mtempCarInfo);
                    }
                }else{
                    if (adapter != null){
                        adapter.setmDatas(mLesCarInfoBeans);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts with no data; rows arrive later through setmDatas from getData or the text
        // watcher.
        adapter = new CarsListAdapter(this,null);
        list.setAdapter(adapter);

        adapter.setOnItemClickLister(new CarsListAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(LesCarInfoBean data) {
                Intent intent = new Intent();
                intent.putExtra("carNum",data.getCarNum());
                intent.putExtra("carID",data.getId());
                // The chosen car comes back under the custom result code 16, not RESULT_OK.
                setResult(16,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes without setting a result, so the caller
        // receives no car.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
