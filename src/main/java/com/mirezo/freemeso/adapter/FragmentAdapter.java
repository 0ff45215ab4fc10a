/*
 * Supplies a ViewPager with fragments taken by index from a list. getItemPosition returns
 * POSITION_NONE, so on each notifyDataSetChanged the pager drops and rebuilds its pages, and a
 * list passed to setData reaches the pages already on screen.
 */
package com.mirezo.freemeso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public void setData(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        if (list == null)
            return null;
        // An entry within range that is not null is returned as stored.
        if (list.size() > i) {
            fragment = list.get(i);
            if (null != fragment)
                return fragment;
        }
        list.set(i, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone is what forces the rebuild after setData.
        return POSITION_NONE;
    }
}
