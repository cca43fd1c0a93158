/*
 * Two-page screen, a category page and a brand page, held in a ViewPager and kept in step with a
 * MagicIndicator title strip. onCreate fills titles and fragments in matching order before
 * building the indicator and the pager, so title i names fragment i. Page changes in the pager are
 * forwarded to the indicator, and tapping a title moves the pager, keeping both sides in sync. The
 * back row closes the screen, and the search row opens SearchHomeActivity.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.frag.BrandFragment;
import com.torsaza.xianghuihui.frag.ClassifyFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 商品分类， 品牌分类。
 */
public class ClassifyActivity extends BaseActivity {


    @BindView(R.id.ac_title_indicator)
    MagicIndicator acTitleIndicator;
    @BindView(R.id.classify_vp)
    ViewPager classifyVp;
    /**
     * Tab titles, index-aligned with fragments. Adding to one list without the other would pair a
     * title with the wrong page.
     */
    private ArrayList<String> mTitleDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        ButterKnife.bind(this);

        mTitleDataList.add(getString(R.string.classify));
        mTitleDataList.add(getString(R.string.brand));

        // Both pages are created up front and held in the list, and the adapter below returns
        // these same instances.
        fragments.add(ClassifyFragment.newInstance("",""));
        fragments.add(BrandFragment.newInstance("", ""));

        initIndicator();
        initViewPager();
    }

    private void initViewPager() {
        // getCount and getItem read the fragments list directly, so the list must be filled before
        // setAdapter runs, as onCreate does.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };
        classifyVp.setAdapter(fragmentPagerAdapter);
        // Forwards all three pager callbacks so the title strip follows swipes as well as taps.
        // Without this the highlighted title would not change when the user swipes.
        classifyVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                acTitleIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                acTitleIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                acTitleIndicator.onPageScrollStateChanged(state);

            }
        });

    }


    private void initIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);

        // onCreate adds exactly two titles before this runs, so the count is 2 and adjust mode is
        // always switched on here.
        if (mTitleDataList.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title uses a custom layout holding an underline view and a text view, and
                // selection is shown by toggling these two.
                commonPagerTitleView.setContentView(R.layout.indicator_pager_title_layout);

                final View viewUnderline = commonPagerTitleView.findViewById(R.id.view_underline);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(mTitleDataList.get(index));

                // Selected shows the underline and dark text, while deselected hides the underline
                // with GONE and greys the text. onLeave and onEnter are left empty, so the switch
                // is instant, with no fade during a swipe.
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
                        // With two pages, index % 2 leaves 0 and 1 unchanged, so a tap on title 1
                        // selects page 1.
                        classifyVp.setCurrentItem(index % 2);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no separate indicator. The underline inside each title view
                // serves as the selection mark.
                return null;
            }
        });

        // Attached after the adapter is set, so the strip builds its titles from the two entries
        // already in mTitleDataList.
        acTitleIndicator.setNavigator(commonNavigator);


    }

    @OnClick({R.id.ac_back_layout, R.id.ac_search_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_back_layout:
                finish();
                break;
            case R.id.ac_search_layout:
                startActivity(new Intent(ClassifyActivity.this, SearchHomeActivity.class));
                break;
        }
    }
}
