/*
 * Shows a two-page pager of brand and goods wish-list fragments under two text tabs. The selected
 * tab is drawn in black_3333 and the other in gray_9999, both after a swipe (through the page
 * listener) and after a tab tap. Tab index and page index are the same number.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CustomFragmentStatePagerAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.frag.WantBrandFragment;
import com.torsaza.xianghuihui.frag.WantGoodFragment;

import java.util.ArrayList;

/**
 * 心愿
 */
public class WantActivity extends BaseActivity {


    @BindView(R.id.want_back_iv)
    RelativeLayout wantBackIv;
    @BindView(R.id.want_brand_tv)
    TextView wantBrandTv;
    @BindView(R.id.want_goods_tv)
    TextView wantGoodsTv;
    @BindView(R.id.want_vp)
    ViewPager wantVp;

    private Context mContext;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want);
        ButterKnife.bind(this);
        mContext = this;

        // The order here must match the fragment order in initVp, with brand at 0 and goods at 1,
        // because switchTab treats a page position as a tab index.
        textViews = new TextView[]{wantBrandTv, wantGoodsTv};
        initVp();
    }

    private void initVp() {
        fragments.add(new WantBrandFragment());
        fragments.add(new WantGoodFragment());

        CustomFragmentStatePagerAdapter adapter = new CustomFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        wantVp.setAdapter(adapter);

        // Swiping only calls onPageSelected, so tab colors follow the pager without any click.
        wantVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The loop colors the chosen index dark and every other tab gray; tabs keep their layout
     * colors until the first call.
     */
    private void switchTab(@IntRange(from = 0, to = 1) int index) {
        for (int i = 0; i < textViews.length; i++) {
            if (i == index) {
                textViews[index].setTextColor(getResources().getColor(R.color.black_3333));
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.gray_9999));
            }
        }
    }

    @OnClick({R.id.want_back_iv, R.id.want_brand_tv, R.id.want_goods_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.want_back_iv:
                finish();
                break;
            case R.id.want_brand_tv:
                // switchTab is called directly as well, because the page listener fires only when
                // the page actually changes, and coloring the tab twice does no harm.
                wantVp.setCurrentItem(0);
                switchTab(0);
                break;
            case R.id.want_goods_tv:
                wantVp.setCurrentItem(1);
                switchTab(1);
                break;
        }
    }
}
