/*
 * Search screen that shows the same three task pages as the list screen and narrows them as the
 * user types. Each text change passes the whole current text to every page through setPattern, and
 * the pages do their own filtering. The tab labels, underline bars and pager follow the same order
 * and highlight scheme as the list screen, with the refuse page at position 1 and the project page
 * at position 2.
 */
package com.mirezo.freemeso.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.FragmentAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class ProjectFileListSearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_cancel, tv_design, tv_progect, tv_refuse;
    private View v, v1, v2;
    private EditText et_search;
    private ViewPager vp_device_list;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Created in initData, after initView has attached the text watcher, which is why the watcher
     * checks each for null.
     */
    private ProjectFrament designFrament, progectFrament, refuseFrament;
    private FragmentAdapter adapter;

    /**
     * initView must come before initData, since initData uses the pager and the label views it
     * finds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file_search);
        initView();
        initData();
    }

    private void initView() {
        tv_cancel= findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);

        tv_design = findViewById(R.id.tv_design);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_progect = findViewById(R.id.tv_progect);

        v = findViewById(R.id.v);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        vp_device_list = findViewById(R.id.vp_device_list);

        tv_design.setOnClickListener(this);
        tv_progect.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (designFrament != null) {
                    designFrament.setPattern(s.toString());
                }
                if (progectFrament != null) {
                    progectFrament.setPattern(s.toString());
                }
                if (refuseFrament != null) {
                    refuseFrament.setPattern(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called once from onCreate, so mFragments is filled without being cleared first. The pages
     * are added as design, refuse, progect, which gives the positions 0, 1 and 2 used by the page
     * listener and onClick.
     */
    private void initData() {
        designFrament = ProjectFrament.newInstance(1);
        progectFrament = ProjectFrament.newInstance(2);
        refuseFrament = ProjectFrament.newInstance(3);
        mFragments.add(designFrament);
        mFragments.add(refuseFrament);
        mFragments.add(progectFrament);
        adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        vp_device_list.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page alive, so a page that is off screen
        // still takes each new pattern.
        vp_device_list.setOffscreenPageLimit(3);
        vp_device_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    vp_device_list.setCurrentItem(0);
                    v.setBackgroundResource(R.color.blue);
                    v1.setBackgroundColor(0x0fffffff);
                    v2.setBackgroundColor(0x0fffffff);
                    tv_design.setTextColor(0xff0f73ee);
                    tv_progect.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0x4d020433);
                } else if (position == 1) {
                    v1.setBackgroundResource(R.color.blue);
                    v.setBackgroundColor(0x0fffffff);
                    v2.setBackgroundColor(0x0fffffff);
                    vp_device_list.setCurrentItem(1);
                    tv_progect.setTextColor(0x4d020433);
                    tv_design.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0xff0f73ee);
                } else {
                    v2.setBackgroundResource(R.color.blue);
                    v1.setBackgroundColor(0x0fffffff);
                    v.setBackgroundColor(0x0fffffff);
                    vp_device_list.setCurrentItem(2);
                    tv_progect.setTextColor(0xff0f73ee);
                    tv_design.setTextColor(0x4d020433);
                    tv_refuse.setTextColor(0x4d020433);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each page reports its row count, which is written into its tab label, so the labels show
        // whatever count each page last reported.
        designFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_design.setText("待执行任务(" + count + ")");
            }
        });
        progectFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_progect.setText("已完成任务(" + count + ")");
            }
        });
        refuseFrament.setmOnDataChangeListener(new ProjectFrament.OnDataChangeListener() {
            @Override
            public void onChange(int count) {
                tv_refuse.setText("未通过任务(" + count + ")");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.tv_design:
                vp_device_list.setCurrentItem(0);
                this.v.setBackgroundResource(R.color.blue);
                this.tv_design.setTextColor(0xff0f73ee);
                this.tv_progect.setTextColor(0x4d020433);
                this.tv_refuse.setTextColor(0x4d020433);
                this.v1.setBackgroundColor(0x0fffffff);
                this.v2.setBackgroundColor(0x0fffffff);
                break;
            case R.id.tv_refuse:
                v1.setBackgroundResource(R.color.blue);
                v2.setBackgroundColor(0x0fffffff);
                this.v.setBackgroundColor(0x0fffffff);
                vp_device_list.setCurrentItem(1);
                tv_refuse.setTextColor(0xff0f73ee);
                tv_progect.setTextColor(0x4d020433);
                tv_design.setTextColor(0x4d020433);
                break;
            case R.id.tv_progect:
                v2.setBackgroundResource(R.color.blue);
                this.v.setBackgroundColor(0x0fffffff);
                v1.setBackgroundColor(0x0fffffff);
                vp_device_list.setCurrentItem(2);
                tv_progect.setTextColor(0xff0f73ee);
                tv_refuse.setTextColor(0x4d020433);
                tv_design.setTextColor(0x4d020433);
                break;


        }
    }
}
