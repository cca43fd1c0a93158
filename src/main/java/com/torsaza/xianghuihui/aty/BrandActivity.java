/*
 * Shows a brand page made of a banner, a collection toggle and one tab per theme. onCreate reads
 * the bid extra, and getHeadInfo fetches the brand index using the saved token. The response
 * drives initView, which sets the collection label, shows the banner, puts an extra tab with id -1
 * in front of the themes and creates one BrandIndexFragment per tab. initIndicator builds the
 * titles from that same list, and initViewPager feeds the fragments to the pager, so tab i and
 * page i stay aligned. Tapping the label calls brandWant with the opposite state.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CustomFragmentPagerAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.BrandIndexBean;
import com.torsaza.xianghuihui.frag.BrandIndexFragment;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.BannerGlideLoader;
import com.torsaza.xianghuihui.util.Sp;
import com.youth.banner.Banner;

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

/**
 * 品牌商详情
 */
public class BrandActivity extends BaseActivity {
    @BindView(R.id.brand_banner)
    Banner brandBanner;
    @BindView(R.id.ab_back_layout)
    RelativeLayout abBackLayout;
    @BindView(R.id.ab_magicindicator)
    MagicIndicator abMagicindicator;
    @BindView(R.id.brand_vp)
    ViewPager brandVp;
    @BindView(R.id.ab_addwant_tv)
    TextView abAddwantTv;
    private List<Integer> images = new ArrayList<>();
    private Context mContext;
    /**
     * Filled once in initView, in the same order as the tab list; the adapter and the offscreen
     * limit both rely on that order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * -1 when the intent carries no bid extra; that value is still sent in every request.
     */
    private int bid;
    /**
     * 0 means not collected and any other value means collected. It is set from the server
     * response and updated only after a toggle succeeds.
     */
    private int is_collection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        ButterKnife.bind(this);
        mContext = this;
        bid = getIntent().getIntExtra("bid", -1);
        // Nothing is filled in until this response arrives, so the tabs, banner and label keep
        // their layout defaults until then.
        getHeadInfo(bid);
    }

    private void getHeadInfo(int bid) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<BrandIndexBean>> observable = userApi.getBrandIndex(Sp.getSp(mContext, "user").get("token"), bid);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<BrandIndexBean>>(new SubscriberOnNextListener<ResponseEntity<BrandIndexBean>>() {
            @Override
            public void onNext(ResponseEntity<BrandIndexBean> responseEntity) {
                initView(responseEntity.getData());
            }
        }));
    }

    private void initView(BrandIndexBean data) {
        is_collection = data.getIs_collection();
        // Both branches use white; only the label text tells the two states apart.
        if(is_collection==0){
            abAddwantTv.setTextColor(getResources().getColor(R.color.white));
            abAddwantTv.setText("收藏");
        }else {
            abAddwantTv.setTextColor(getResources().getColor(R.color.white));
            abAddwantTv.setText("已收藏");
        }
        // The banner always gets exactly one image, the brand's banner value, and auto-play is
        // turned off after start.
        List<String> banners = new ArrayList<>();
        banners.add(data.getBanner());
        brandBanner.setImages(banners).setImageLoader(new BannerGlideLoader()).start().isAutoPlay(false);

        List<BrandIndexBean.ThemeBean> theme = data.getTheme();//标签
        // The added entry has id -1 and goes first, so page 0 gets theme id -1 and every server
        // theme moves up one index; with 3 themes there are 4 tabs and 4 fragments.
        BrandIndexBean.ThemeBean allbean = new BrandIndexBean.ThemeBean();
        allbean.setIdX(-1);
        allbean.setName("全部");
        List<BrandIndexBean.ThemeBean> newlist =new ArrayList<>();
        newlist.add(allbean);
        // theme.size() is read directly, so a null theme list in the response throws here.
        for (int i = 0; i < theme.size(); i++) {
            newlist.add(theme.get(i));
        }
        for (BrandIndexBean.ThemeBean item: newlist
                ) {
            // Each fragment receives its own theme id together with the shared brand id.
            fragments.add(BrandIndexFragment.newInstance(item.getIdX(),bid));
        }
        initIndicator(newlist);//指标器config
        initViewPager();
    }

    private void initViewPager() {
        CustomFragmentPagerAdapter fragmentAdapter=new CustomFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        brandVp.setAdapter(fragmentAdapter);
        // The offscreen limit equals the page count, so once a fragment is created it is kept and
        // switching tabs does not rebuild it.
        brandVp.setOffscreenPageLimit(fragments.size());
        // The indicator is not attached to the pager in any other way; these forwards keep its
        // selection and scroll position in step with swipes.
        brandVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                abMagicindicator.onPageScrolled(i, v, i1);
            }
            @Override
            public void onPageSelected(int i) {
                abMagicindicator.onPageSelected(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                abMagicindicator.onPageScrollStateChanged(i);
            }
        });

    }

    private void initIndicator(final List<BrandIndexBean.ThemeBean> theme) {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With five or fewer tabs, adjust mode spreads the titles across the full width; with
        // more, the bar keeps natural widths and scrolls.
        if(theme.size()<=5) {//适配
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return theme==null?0:theme.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_pager_title_layout);
                commonPagerTitleView.findViewById(R.id.view_underline);
                // Each title shows its theme name. The change listener turns the selected title
                // white and the deselected ones gray.
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(theme.get(index).getName());
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tvTitle.setTextColor(getResources().getColor(R.color.gray_6666));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final per title, so each title jumps to its own page.
                        brandVp.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so the selection shows only through text
                // colour.
                return null;
            }
        });
        abMagicindicator.setNavigator(commonNavigator);

    }
    /**
     * Sends the requested state (1 to collect, 0 to uncollect) with the token and bid. The label
     * and is_collection change only when the response code is 1, so any other code leaves the
     * screen as it was.
     */
    private void brandWant(final int state){
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.addbrandwant(Sp.getSp(mContext, "user").get("token"),bid,state);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                if(responseEntity.getCode()==1){
                    is_collection=state;
                    if(is_collection==0){
                        abAddwantTv.setTextColor(mContext.getResources().getColor(R.color.white));
                        abAddwantTv.setText("收藏");
                    }else {
                        abAddwantTv.setTextColor(mContext.getResources().getColor(R.color.white));
                        abAddwantTv.setText("已收藏");
                    }
                }
            }
        }));
    }
    @OnClick({R.id.ab_back_layout, R.id.ab_addwant_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ab_back_layout:
                finish();
                break;
            case R.id.ab_addwant_tv:
                // Requests the opposite state: 0 leads to brandWant(1), any other value to
                // brandWant(0). Before the head info arrives is_collection is 0, so an early tap
                // asks to collect.
                if(is_collection==0){
                    brandWant(1);
                }else {
                    brandWant(0);
                }
                break;
        }
    }


}
