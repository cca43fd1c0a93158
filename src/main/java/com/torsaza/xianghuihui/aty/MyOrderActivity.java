/*
 * Shows the user's orders in five swipeable tabs: all, awaiting payment, awaiting shipment,
 * awaiting receipt and awaiting review. Each tab is an OrderListFragment. A MagicIndicator tab
 * strip and the ViewPager are kept in step by hand. Pager scroll events are passed to the
 * indicator, and tapping a title moves the pager. The starting tab comes from the "tabpos" intent
 * extra, 0 by default. The title array has to be filled before initIndicator runs, because the
 * navigator adapter reads it for both its count and its labels. A search icon in the toolbar opens
 * SearchHomeActivity.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CustomFragmentStatePagerAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.frag.OrderListFragment;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MyOrderActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.amo_indicator)
    MagicIndicator amoIndicator;
    @BindView(R.id.amo_vp)
    ViewPager amoVp;
    /**
     * Fragment positions must match mTitleDataList index for index, since both the pager and the
     * tab strip are driven by the same position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab to open first; it is used both for the pager and for the indicator.
     */
    private int tabpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        tabpos = getIntent().getIntExtra("tabpos", 0);
        CustomToolBar customToolBar = new CustomToolBar(this, toolbar);
        customToolBar.setRightIv(R.mipmap.ic_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, SearchHomeActivity.class));
            }
        });
        customToolBar.setLeftBack();
        customToolBar.setToolbarTitle(getString(R.string.my_order));
        // Assigned before initIndicator, which reads the array's length straight away.
        mTitleDataList = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        initIndicator();
        initViewPager();
    }

    private void initViewPager() {
        // The first argument selects the list. -1 is used for all orders and 0 to 3 for the four
        // filtered tabs, in the same order as the titles.
        fragments.add(OrderListFragment.newInstance(-1, "")); //全部
        fragments.add(OrderListFragment.newInstance(0, "")); //待付款
        fragments.add(OrderListFragment.newInstance(1, "")); //待发货
        fragments.add(OrderListFragment.newInstance(2, "")); //待收货
        fragments.add(OrderListFragment.newInstance(3, "")); //待评价
        CustomFragmentStatePagerAdapter adapter = new CustomFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        amoVp.setAdapter(adapter);

        // The page change listener is attached only after this call, so the indicator never hears
        // about this initial selection.
        amoVp.setCurrentItem(tabpos);
        // That is why the indicator has to be told about the starting tab directly, or a different
        // tab would look selected.
        amoIndicator.onPageSelected(tabpos);//手动设置选中的item
        // All three callbacks are passed on so the tab underline and colours follow swipes as well
        // as taps.
        amoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                amoIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                amoIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                amoIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private String[] mTitleDataList;

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With five titles or fewer, adjust mode spreads the titles across the full width instead
        // of letting them scroll.
        if (mTitleDataList.length <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns no tabs if the adapter is asked before the array is set.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_maincolor_title_layout);
                // The underline view in each title layout serves as the selection marker. It is
                // switched in onSelected and onDeselected, not drawn by an IPagerIndicator.
                final View viewUnderline = commonPagerTitleView.findViewById(R.id.view_main_underline);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_main_title);
                tvTitle.setText(mTitleDataList[index]);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        viewUnderline.setVisibility(View.VISIBLE);
                        tvTitle.setTextColor(getResources().getColor(R.color.black_3333));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        viewUnderline.setVisibility(View.GONE);
                        tvTitle.setTextColor(getResources().getColor(R.color.gray_6666));
                    }

                    // onLeave and onEnter are left empty, so the tab look changes only at
                    // selection and does not blend while swiping.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pager is moved here; the indicator then catches up through the
                        // page change listener.
                        amoVp.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no separate indicator is drawn; the underline views above
                // take its place.
                return null;
            }
        });

        amoIndicator.setNavigator(commonNavigator);
    }
}
