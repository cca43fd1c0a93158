/*
 * Shows one second-level goods category as a row of tabs over swipeable pages, with one page for
 * each sub-category the server returns. onCreate reads "tabpos", "title" and "pid" from the
 * launching Intent, sets up the toolbar, then calls initTitle to request the sub-categories of pid
 * using the stored user token. For each entry in a non-empty reply, a title goes into
 * mTitleDataList and a LevelThreeGoodsFragment goes into fragments at the same index.
 * initIndicator then builds the tab strip and initVp builds the pager. The two stay in step
 * because pager events are forwarded to the indicator and tab clicks move the pager.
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
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CustomFragmentStatePagerAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
import com.torsaza.xianghuihui.frag.LevelThreeGoodsFragment;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Retrofit;

import rx.Observable;

public class LevelTwoGoodActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.leveltwo_magic_indicator)
    MagicIndicator leveltwoMagicIndicator;
    @BindView(R.id.leveltwo_vp)
    ViewPager leveltwoVp;

    /**
     * Page to open on, taken from the Intent (0 when absent). It is applied in initVp only once
     * the pages exist.
     */
    private int tabpos;//选中角标
    /**
     * Holds one fragment per sub-category, in the same order as mTitleDataList, so index i is both
     * the page and its tab title.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, filled only in initTitle's reply handler and read by the indicator adapter by
     * index.
     */
    private ArrayList<String> mTitleDataList = new ArrayList<>();
    /**
     * Parent category id sent to getClassifyList; -1 when the Intent carries no "pid".
     */
    private int pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_two_good);
        ButterKnife.bind(this);

        tabpos = getIntent().getIntExtra("tabpos", 0);

        CustomToolBar bar = new CustomToolBar(this, toolbar);
        String title = getIntent().getStringExtra("title");
        bar.setToolbarTitle(title);
        bar.setLeftBack();
        // The search icon on the right of the toolbar opens SearchHomeActivity.
        bar.setRightIv(R.mipmap.ic_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LevelTwoGoodActivity.this,SearchHomeActivity.class));
            }
        });

        // pid must be read before initTitle, because the request is built from it.
        pid = getIntent().getIntExtra("pid", -1);
        initTitle();
    }

    @OnClick(R.id.toolbar)
    public void onViewClicked() {
    }

    /**
     * Must run only after fragments is filled, because the adapter is given that list as its
     * pages.
     */
    private void initVp() {
        CustomFragmentStatePagerAdapter adapter = new CustomFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        leveltwoVp.setAdapter(adapter);
        // The page listener is only added below, so this first selection is not forwarded
        // automatically and the indicator is told directly on the next line.
        leveltwoVp.setCurrentItem(tabpos);
        leveltwoMagicIndicator.onPageSelected(tabpos);
        // Relays every scroll, selection and state change to the MagicIndicator so the tab
        // highlight follows swipes.
        leveltwoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                leveltwoMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                leveltwoMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                leveltwoMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    List<HomeMenuBean> menuList;

    /**
     * Fetches the sub-categories and, on success, builds both the tabs and the pages from the same
     * reply. Nothing is built until the reply arrives.
     */
    private void initTitle() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Sends the "token" value from the "user" preferences together with pid.
        Observable<ResponseEntity<List<HomeMenuBean>>> observable = userApi.getClassifyList(Sp.getSp(this, "user").get("token"), pid);
        RtHttp.with(this).setObservable(observable).subscriber(new ApiSubscriber(new SubscriberOnNextListener<ResponseEntity<List<HomeMenuBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<HomeMenuBean>> responseEntity) {
                List<HomeMenuBean> data = responseEntity.getData();
                // With an empty list, neither the indicator nor the pager is set up.
                if (data.size() > 0) {
                    for (HomeMenuBean menuBean : data) {
                        mTitleDataList.add(menuBean.getClassify_name());
                        // Each page is created from the sub-category id, with an empty string as
                        // its second argument.
                        fragments.add(LevelThreeGoodsFragment.newInstance(menuBean.getId(), ""));
                    }
                    // The indicator is set up before the pager so that the navigator exists when
                    // initVp passes the starting tab to it.
                    initIndicator();
                    initVp();
                }

            }
        }));
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With fewer than 5 titles, adjust mode stretches the tabs to share the width; for
        // example, 3 titles each take a third. With 5 or more, the tabs keep their own width.
        if (mTitleDataList.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count equals the number of titles, which matches the number of fragments.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is inflated from indicator_pager_title_layout, which provides an
                // underline view and a title TextView.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_pager_title_layout);

                final View viewUnderline = commonPagerTitleView.findViewById(R.id.view_underline);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(mTitleDataList.get(index));

                // A selected tab shows its underline and dark text, and a deselected tab hides the
                // underline and uses grey text. onLeave and onEnter are empty, so the style
                // switches at once instead of fading during a swipe.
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
                // Clicking a tab only moves the pager; the pager's listener then updates the
                // indicator.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leveltwoVp.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared sliding indicator is drawn; the underline inside each title view marks
                // the selection instead.
                return null;
            }
        });
        leveltwoMagicIndicator.setNavigator(commonNavigator);
    }

}
