package com.torsaza.xianghuihui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 不刷新的FragmentStatePagerAdapter: notifyDataSetChanged不会重建已有的页面，
 * 已创建的Fragment(和它已加载的数据)保持原样。
 */
public class CustomFragmentStatePagerNorefreshAdapter extends CustomFragmentStatePagerAdapter {

    public CustomFragmentStatePagerNorefreshAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }

    /**
     * POSITION_UNCHANGED: pages that exist stay where they are and are not recreated.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
}
