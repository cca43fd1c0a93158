/*
 * Serves a ViewPager's pages from a caller's list of Fragment instances. getItem hands out the
 * list's own fragment at each position and getCount is the list's current size, so the list must
 * not change size without a notifyDataSetChanged call.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面为给定Fragment列表的适配器。离开的页面只会detach，Fragment实例和状态一直保留。
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
