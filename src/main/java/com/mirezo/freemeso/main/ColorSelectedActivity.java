/*
 * Lets the user pick a new color for one of six color rows with a picker wheel, saves it in
 * SPLightweightDBUtil, then reloads all six shared color strings into ConstantValues. Child 1 of
 * each row carries its color string as a tag and shows it as its background. setColor marks one
 * row as selected, remembers it in linearLayout and shows its color in the current swatch. Picker
 * moves update selectColor and the select swatch, and tv_sure saves selectColor for the remembered
 * row before closing.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.view.ColorPickerView;

public class ColorSelectedActivity extends BaseActivity implements View.OnClickListener {
    private ColorPickerView cpv_color;
    private ImageView iv_back;
    private TextView tv_delete;
    private TextView tv_sure;
    private TextView tv_title;

    private LinearLayout ll_tkx;
    private LinearLayout ll_jcl;
    private LinearLayout ll_jzl;
    private LinearLayout ll_xxl;
    private LinearLayout ll_gzl;
    private LinearLayout ll_qtl;

    private View v_current_color;
    private View v_select_color;

    /**
     * ARGB value that tv_sure saves; set from the color extra at start, then by each picker move.
     * If neither happens it stays 0 and saves as "#000000".
     */
    private int selectColor;
    /**
     * Row last passed to setColor; tv_sure writes into it and builds the storage key from its tag.
     */
    private LinearLayout linearLayout;
    private GradientDrawable gd_current_color;
    private GradientDrawable gd_select_color;

    private String color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colocr_selected);
        initView();

        // Both swatch backgrounds must be GradientDrawables, and these lookups need initView to
        // have found the views first.
        gd_current_color = (GradientDrawable) v_current_color.getBackground();
        gd_select_color = (GradientDrawable) v_select_color.getBackground();

        color = getIntent().getStringExtra("color");
        String color_title = getIntent().getStringExtra("title");
        tv_title.setText(color_title);
        // Without a color extra both swatches keep their layout colors and selectColor stays 0.
        if(StringUtil.notNull(color)){
            selectColor = Color.parseColor(color);
            gd_select_color.setColor(selectColor);
            gd_current_color.setColor(selectColor);
        }
        // Selects the tkx row by default so linearLayout is never null when tv_sure is pressed.
        setColor(ll_tkx);

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        v_current_color = findViewById(R.id.v_current_color);
        v_select_color = findViewById(R.id.v_select_color);
        cpv_color = findViewById(R.id.cpv_color);
        tv_sure = findViewById(R.id.tv_sure);
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        cpv_color.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int color,int x,float y) {
                selectColor = color;
                gd_select_color.setColor(selectColor);
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        ll_tkx = findViewById(R.id.ll_tkx);
        ll_tkx.setOnClickListener(this);
        ll_jcl = findViewById(R.id.ll_jcl);
        ll_jcl.setOnClickListener(this);
        ll_jzl = findViewById(R.id.ll_jzl);
        ll_jzl.setOnClickListener(this);
        ll_xxl = findViewById(R.id.ll_xxl);
        ll_xxl.setOnClickListener(this);
        ll_gzl = findViewById(R.id.ll_gzl);
        ll_gzl.setOnClickListener(this);
        ll_qtl = findViewById(R.id.ll_qtl);
        ll_qtl.setOnClickListener(this);

        // The tags come from ConstantValues when the screen opens; setColor later parses them back
        // into colors.
        ll_tkx.getChildAt(1).setTag(ConstantValues.CURRENT_TRACE_COLOR);
        ll_tkx.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_TRACE_COLOR));
        ll_jcl.getChildAt(1).setTag(ConstantValues.CURRENT_COLOR_JCL);
        ll_jcl.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_COLOR_JCL));
        ll_jzl.getChildAt(1).setTag(ConstantValues.CURRENT_COLOR_JZL);
        ll_jzl.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_COLOR_JZL));
        ll_xxl.getChildAt(1).setTag(ConstantValues.CURRENT_COLOR_XXL);
        ll_xxl.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_COLOR_XXL));
        ll_gzl.getChildAt(1).setTag(ConstantValues.CURRENT_COLOR_GZL);
        ll_gzl.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_COLOR_GZL));
        ll_qtl.getChildAt(1).setTag(ConstantValues.CURRENT_COLOR_QTL);
        ll_qtl.getChildAt(1).setBackgroundColor(Color.parseColor(ConstantValues.CURRENT_COLOR_QTL));

        ((GradientDrawable) ll_tkx.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
        ((GradientDrawable) ll_jcl.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
        ((GradientDrawable) ll_jzl.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
        ((GradientDrawable) ll_xxl.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
        ((GradientDrawable) ll_gzl.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
        ((GradientDrawable) ll_qtl.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("color",ConstantValues.CURRENT_TRACE_COLOR);
        // The caller gets the current trace color back.
        setResult(RESULT_OK,intent);
        // setResult is called before leaving so the color goes back to the caller.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The back arrow returns the same trace color result as the system back key.
                Intent intent = new Intent();
                intent.putExtra("color",ConstantValues.CURRENT_TRACE_COLOR);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.ll_tkx:
                setColor(ll_tkx);
                break;
            case R.id.ll_jcl:
                setColor(ll_jcl);
                break;
            case R.id.ll_jzl:
                setColor(ll_jzl);
                break;
            case R.id.ll_xxl:
                setColor(ll_xxl);
                break;
            case R.id.ll_gzl:
                setColor(ll_gzl);
                break;
            case R.id.ll_qtl:
                setColor(ll_qtl);
                break;
            case R.id.tv_sure:
                // Drops the alpha byte and formats the rest as six hex digits, e.g. 0xFF3366CC &
                // 0xFFFFFF gives 0x3366CC, so colorStr is "#3366CC".
                String colorStr = String.format("#%06X", 0xFFFFFF & selectColor);
                linearLayout.getChildAt(1).setBackgroundColor(selectColor);
                ((GradientDrawable) linearLayout.getBackground()).setCornerRadius(DeviceUtil.dp2px(2));
                // The key joins "color_" with the row layout's own tag, not child 1's color tag.
                SPLightweightDBUtil.getInstance().saveStringData("color_"+linearLayout.getTag(),colorStr);
                // Reloading after the save lets the edited color reach ConstantValues before the
                // screen closes.
                readAllColor();
                finish();
                break;
        }
    }

    /**
     * Reads keys color_tkx, color_jcl, color_jzl, color_xxl, color_gzl and color_qtl, passing each
     * slot's current value as the second argument.
     */
    private void readAllColor(){
        ConstantValues.CURRENT_TRACE_COLOR = SPLightweightDBUtil.getInstance().getStringData("color_tkx",ConstantValues.CURRENT_TRACE_COLOR);
        ConstantValues.CURRENT_COLOR_JCL = SPLightweightDBUtil.getInstance().getStringData("color_jcl",ConstantValues.CURRENT_COLOR_JCL);
        ConstantValues.CURRENT_COLOR_JZL = SPLightweightDBUtil.getInstance().getStringData("color_jzl",ConstantValues.CURRENT_COLOR_JZL);
        ConstantValues.CURRENT_COLOR_XXL = SPLightweightDBUtil.getInstance().getStringData("color_xxl",ConstantValues.CURRENT_COLOR_XXL);
        ConstantValues.CURRENT_COLOR_GZL = SPLightweightDBUtil.getInstance().getStringData("color_gzl",ConstantValues.CURRENT_COLOR_GZL);
        ConstantValues.CURRENT_COLOR_QTL = SPLightweightDBUtil.getInstance().getStringData("color_qtl",ConstantValues.CURRENT_COLOR_QTL);
    }


    /**
     * Child 1's tag must be a string Color.parseColor accepts, such as "#00FF00", or it throws
     * IllegalArgumentException. Every row is reset to the unselected background before this one is
     * marked, so only one row looks selected.
     */
    private void setColor(LinearLayout layout){
        int color = Color.parseColor(layout.getChildAt(1).getTag().toString());
        gd_current_color.setColor(color);
        ll_tkx.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        ll_jcl.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        ll_jzl.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        ll_xxl.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        ll_gzl.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        ll_qtl.setBackgroundResource(R.drawable.bg_color_unselect_4r);
        layout.setBackgroundResource(R.drawable.bg_color_select_4r);
        linearLayout = layout;
    }
}
