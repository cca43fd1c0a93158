/*
 * Serves pages from a caller's list of Fragment instances, like CustomFragmentPagerAdapter. When a
 * removed page is recreated, getItem hands back the same Fragment object from the list, not a new
 * one.
 */
package com.torsaza.xianghuihui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 页面为给定Fragment列表的适配器。离开的页面会被移除(只保存状态)，
 * notifyDataSetChanged后所有页面按列表重新创建。
 */
public class CustomFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public CustomFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so the caller's later edits show up at the
        // next notifyDataSetChanged.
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

    /**
     * POSITION_NONE: every page is rebuilt from the list on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
