/*
 * Shows the detail of one order task, passed in as a serialized OrderTaskModel under "model", and
 * lets the user start its transport. onCreate binds the views, then initData shows the bottom bar
 * only for status 0 and requests the detail from the server. doTable builds one row for each entry
 * of the bundled table_order_detail.json asset, filling it from the server JSON, or from the
 * model's cached info when the request fails. For orders with type above 0, the car number row
 * opens CarNumListActivity, and its result becomes the car that startRun sends. Pressing tv_go
 * starts transport and marks the status as changed, so the back button then finishes with result
 * code 257.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.LesCarInfoBean;
import com.mirezo.freemeso.bean.TableBean;
import com.mirezo.freemeso.db.OrderTaskModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.romote.GatewayModelParser1;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProjectOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_content, ll_botton;
    private OrderTaskModel model;
    /**
     * Car numbers for the picker, kept index-aligned with mlabels, which holds the matching car
     * ids; getCarNums appends to both lists in the same order.
     */
    private List<String> mlabels1 = new ArrayList<>();
    private List<String> mlabels = new ArrayList<>();
    /**
     * Picker index of the last car chosen.
     */
    private int mCurrentSelectCarNum = 0;
    /**
     * Car number and car id sent by startRun; filled from the detail JSON for type above 1, and
     * replaced by a choice from the picker or from CarNumListActivity.
     */
    private String mCurrentCarNum = "";
    private String mCurrentLesCarId = "";
    /**
     * Car number and provider id as first loaded from the detail JSON; these are what
     * CarNumListActivity receives, and a later choice does not change them.
     */
    private String mFristCarNum = "";
    private String mFristLesCarId = "";
    private TextView mCurrentCarNumView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progect_order_detail);
        // May be null when the extra is absent; initData then returns before making any request.
        model = (OrderTaskModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    private void initData() {
        if (model == null) {
            return;
        }

        // Only status 0 shows the bottom bar; startRun hides the bar once the server accepts the
        // start and stores status 1.
        if (model.getStatus() == 0) {
            ll_botton.setVisibility(View.VISIBLE);
            tv_go.setVisibility(View.VISIBLE);
        } else {
            tv_go.setVisibility(View.VISIBLE);
            ll_botton.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * Appends one 40dp row to ll_content: for type 0 a label alone across the full width,
     * otherwise a label at one third of the screen and content filling two thirds less 32dp, so a
     * 1080px screen gets a 360px label.
     */
    private void createItemView(String label, String content, int type, List<TableBean.Att> atts) {
        // Three separate divider views are needed because one view can be added to a layout only
        // once: lView is the left edge, lView1 sits between label and content, and lView2 is the
        // right edge.
        View lView = new View(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lView.setLayoutParams(lParams);
        lView.setBackgroundColor(0xFFDDDDDD);

        View lView1 = new View(this);
        LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lView1.setLayoutParams(lParams1);
        lView1.setBackgroundColor(0xFFDDDDDD);

        View lView2 = new View(this);
        LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lView2.setLayoutParams(lParams2);
        lView2.setBackgroundColor(0xFFDDDDDD);

        LinearLayout ll_item = new LinearLayout(this);
        LinearLayout.LayoutParams rl_Params = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(40));
        ll_item.setLayoutParams(rl_Params);
        ll_item.setOrientation(LinearLayout.HORIZONTAL);
        ll_content.addView(ll_item);

        TextView tv_lable = new TextView(this);
        tv_lable.setTextSize(14);
        tv_lable.setGravity(Gravity.CENTER_VERTICAL);
        tv_lable.setPadding(DeviceUtil.dp2px(12), 0, 0, 0);
        tv_lable.setText(label);
        ll_item.addView(lView);
        ll_item.addView(tv_lable);
        if (type == 0) {
            tv_lable.setTextColor(0xFF333333);
            LinearLayout.LayoutParams lp = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv_lable.setLayoutParams(lp);
            ll_item.addView(lView2);
        } else {
            tv_lable.setTextColor(0xFF999999);
            LinearLayout.LayoutParams lp = new LinearLayout
                    .LayoutParams(DeviceUtil.getScreenWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT);
            tv_lable.setLayoutParams(lp);
            ll_item.addView(lView1);
            final TextView tv_content = new TextView(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout
                    .LayoutParams(DeviceUtil.getScreenWidth() * 2 / 3 - DeviceUtil.dp2px(32),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            tv_content.setLayoutParams(lp1);
            tv_content.setTextColor(0xFF333333);
            tv_content.setTextSize(14);
            tv_content.setGravity(Gravity.CENTER_VERTICAL);
            tv_content.setText(content);
            tv_content.setPadding(DeviceUtil.dp2px(12), 0, 0, 0);
            ll_item.addView(tv_content);
            ll_item.addView(lView2);

            // Atts map a stored key to display text: the first att whose key equals the raw
            // content replaces it, and content with no matching key is shown as it is.
            if (atts != null) {
                for (final TableBean.Att att : atts) {
                    if (att.getKey().equals(content)) {
                        tv_content.setText(att.getValue());
                        break;
                    }
                }
            }

            // Only the row whose label equals this escaped constant, on an order with type above
            // 0, gets an arrow and opens the car list.
            if ("\u8f66\u724c\u53f7".equals(label) &&(model.getType() > 0)) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_arraw);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_content.setCompoundDrawables(null, null, drawable, null);
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Keeps the tapped view so that onActivityResult knows which text to
                        // replace.
                        mCurrentCarNumView = (TextView) v;
                        Intent it = new Intent(ProjectOrderDetailActivity.this, CarNumListActivity.class);
                        // The first-loaded values are read at tap time, after doTable has set
                        // them; for type 1 they stay empty.
                        it.putExtra("carNum", mFristCarNum);
                        it.putExtra("logisticsServiceProviderId", mFristLesCarId);
                        startActivityForResult(it, 16);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted, as long as data came back for request 16 and a car row was
        // tapped first.
        if (requestCode == 16
                && data != null && mCurrentCarNumView != null) {
            mCurrentCarNum = data.getStringExtra("carNum");
            // A chosen car id makes startRun use the car-specific request, even for a type 1
            // order.
            mCurrentLesCarId = data.getStringExtra("carID");
            mCurrentCarNumView.setText(mCurrentCarNum);
        }
    }

    /**
     * 创建横向的线
     */
    private void createHLine() {
        // Half-dp, full-width line that doTable puts between rows.
        View lView = new View(this);
        LinearLayout.LayoutParams lParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(0.5f));
        lView.setLayoutParams(lParams);
        lView.setBackgroundColor(0xFFDDDDDD);
        ll_content.addView(lView);
    }


    /**
     * 选择车牌号
     */
    private void selectCarsNum(final TextView textView) {
        // There is nothing to show until getCarNums has filled the lists.
        if (mlabels1.size() == 0) {
            return;
        }

        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mCurrentSelectCarNum = options1;
                // The same index reads both lists, which relies on them staying aligned.
                mCurrentLesCarId = mlabels.get(options1);
                mCurrentCarNum = mlabels1.get(options1);
                textView.setText(mCurrentCarNum);
            }
        })
                .setTitleText("\u9009\u62e9")
                .setContentTextSize(14)
                .setDividerColor(0xFF888888)
                .setSelectOptions(0, 0)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFFFFFFF)
                .setTitleColor(0xFF333333)
                .setCancelColor(0xFF333333)
                .setSubmitColor(0xFF333333)
                .setTextColorCenter(0xFF333333)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setLinkage(true)
                .build();

        pvNoLinkOptions.setPicker(mlabels1);//一级选择器
        pvNoLinkOptions.show();
    }

    /**
     * Loads the order detail; a successful but null body builds nothing, while a failed request
     * builds the table from the JSON cached in model.getInfo().
     */
    private void getData() {
        FreemesoServiceUtil.getOrderDetail(this, model.getId(), new ServerCallBack<Object>(this,
                new GatewayModelParser1(Object.class)) {
            @Override
            public void onSuccess(int successCode, Object file) {
                super.onSuccess(successCode, file);
                if (file == null) {
                    return;
                }
                doTable(file.toString());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                doTable(model.getInfo());
            }
        });
    }

    /**
     * Fills one row per TableBean: each bean's id is looked up as a key in the detail JSON, and
     * its value becomes the row content, with a line above every row and one closing line below
     * the last.
     */
    private void doTable(String json) {
        if (StringUtil.isNull(json)) {
            return;
        }
        JSONObject object = JSON.parseObject(json);

        // The row layout comes from the bundled asset, so adding or reordering rows means editing
        // that JSON rather than this code.
        String content = getString("table_order_detail.json");
        if (StringUtil.notNull(content)) {
            List<TableBean> beanList = JSON.parseArray(content, TableBean.class);
            if (beanList != null) {
                for (TableBean bean : beanList) {
                    bean.setContent(object.getString(bean.getId()));
                    createHLine();
                    createItemView(bean.getLabel(), bean.getContent(), bean.getType(), bean.getAtt());
                }
                createHLine();
            }
        }

        // Type above 1 seeds both the current and the first car values from the detail, so
        // startRun sends the order's own car unless the user picks another.
        if (model.getType() > 1) {//第三方
            mFristCarNum = mCurrentCarNum = object.getString("carNum");
            mFristLesCarId = object.getString("logisticsServiceProviderId");
            // The current car id comes from transportCarId, while the first id comes from
            // logisticsServiceProviderId, so the two fields hold ids from different keys.
            mCurrentLesCarId = object.getString("transportCarId");
        }
    }

    /**
     * Queries cars by number and provider, and appends each result's number and id; earlier
     * entries are not cleared.
     */
    private void getCarNums(String carNum, String logisticsServiceProviderId) {
        FreemesoServiceUtil.searchCarList(this, carNum, logisticsServiceProviderId, new ServerCallBack<List<LesCarInfoBean>>(this,
                new GatewayModelArrayParser1(LesCarInfoBean.class)) {
            @Override
            public void onSuccess(int successCode, List<LesCarInfoBean> file) {
                super.onSuccess(successCode, file);
                if (file != null) {
                    for (LesCarInfoBean bean : file) {
                        mlabels1.add(bean.getCarNum());
                        mlabels.add(bean.getId());
                    }
                }
            }
        });
    }

    private TextView tv_go;

    /**
     * Set when transport is requested, before the server answers, so back reports 257 even if the
     * request then fails.
     */
    private boolean statusChanged = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (statusChanged) {
                    Intent it = new Intent();
                    // Result code 257, with an empty intent, is set only after tv_go was pressed.
                    setResult(257, it);
                }
                finish();
                break;
            case R.id.tv_go:
                statusChanged = true;
                startRun();
                break;
        }
    }

    /**
     * 开启运输
     */
    private void startRun() {
        // Type above 1, or a car chosen in the list, also sends the car number and car id.
        if (model.getType() > 1 || StringUtil.notNull(mCurrentLesCarId)) {//第三方运输
            // Sends the current car number and car id along with the order id; a type 1 order with
            // a car picked from CarNumListActivity goes here, while a type 0 or 1 order with no
            // car id uses startOrderRun with the id alone.
            FreemesoServiceUtil.startOrderRunSecond(ProjectOrderDetailActivity.this, mCurrentCarNum,
                    mCurrentLesCarId, model.getId(),
                    new ServerCallBack<Object>(ProjectOrderDetailActivity.this,
                            new GatewayModelParser1(Object.class)) {
                        @Override
                        public void onSuccess(int successCode, Object file) {
                            super.onSuccess(successCode, file);
                            ll_botton.setVisibility(View.GONE);
                            // Status 1 is stored locally only after the server accepted the start.
                            model.setStatus(1);
                            OrderTaskModel.update(model);
                            ToastUtil.showToast("开启运输");

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }

                    });
        } else {
            FreemesoServiceUtil.startOrderRun(ProjectOrderDetailActivity.this, model.getId(),
                    new ServerCallBack<Object>(ProjectOrderDetailActivity.this,
                            new GatewayModelParser1(Object.class)) {
                        @Override
                        public void onSuccess(int successCode, Object file) {
                            super.onSuccess(successCode, file);
                            // Same local update as the car-specific branch: hide the bar, store
                            // status 1 and show the toast.
                            ll_botton.setVisibility(View.GONE);
                            model.setStatus(1);
                            OrderTaskModel.update(model);
                            ToastUtil.showToast("开启运输");

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }

                    });
        }
    }

    /**
     * tv_go and iv_back route through onClick, and ll_content receives the rows built by doTable.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        ll_content = findViewById(R.id.ll_content);
        iv_back.setOnClickListener(this);
        tv_go = findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        ll_botton = findViewById(R.id.ll_botton);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads an asset as UTF-8 text line by line and adds a newline after every line, including the
     * last, so a two-line file returns both lines, each ending in a newline.
     */
    public String getString(String name) {

        InputStream is = null;
        try {
            is = getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuffer stringBuffer = new StringBuffer("");
        String str;
        try {
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
                stringBuffer.append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();

    }

}
