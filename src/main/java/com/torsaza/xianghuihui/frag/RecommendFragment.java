/*
 * Shows a recommendation screen built from three parts that each load over the network on their
 * own: an image banner, a sectioned goods grid and a paged list of brands. onCreateView binds the
 * views, sets up both lists and starts all three requests, and pull-to-refresh sends them again
 * from the first page. The goods grid comes from two chained requests whose results collect in
 * templist before handleData turns them into two expandable sections. The brand list pages by
 * offset through page and num, and isLoadMore decides whether a response replaces mlist or extends
 * it. Responses can arrive after onDestroyView, so the banner and refresh callbacks check their
 * bound views for null first.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.BigbrandRecommend;
import com.torsaza.xianghuihui.adapter.RecommendSectionAdapter;
import com.torsaza.xianghuihui.aty.BrandActivity;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.bean.RecommendBannerBean;
import com.torsaza.xianghuihui.bean.RecommendBigbrandBean;
import com.torsaza.xianghuihui.bean.RecommendLimitBean;
import com.torsaza.xianghuihui.bean.RecommendSectionBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.BannerGlideLoader;
import com.torsaza.xianghuihui.util.Sp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RecommendFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; param1 holds an int and param2
     * a string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; they stay 0 and null when the fragment has no
     * arguments.
     */
    private int mParam1;
    private String mParam2;
    /**
     * Set in onCreateView and released in onDestroyView, which sets the bound view fields below
     * back to null.
     */
    Unbinder unbinder;

    @BindView(R.id.recommend_banner)
    Banner recommendBanner;
    @BindView(R.id.recommend_limit_rv)
    RecyclerView recommendLimitRv;
    @BindView(R.id.recommend_nolimit_rv)
    RecyclerView recommendNolimitRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private Context mContext;
    /**
     * start is sent as the offset of both goods requests and nothing in this class reassigns it,
     * so both always ask from 0.
     */
    private int start = 0;
    /**
     * Brand page size, and also the step that each load-more adds to page.
     */
    private int num = 10;

    /**
     * Backing list of the brand adapter; initBigbrand replaces it with a fresh list, and
     * getBigbrand clears it or appends to it depending on isLoadMore.
     */
    private List<RecommendBigbrandBean> mlist = new ArrayList<>();
    private BigbrandRecommend madapter;
    /**
     * True while brand responses should be appended; the adapter's load-more callback sets it and
     * pull-to-refresh clears it.
     */
    private boolean isLoadMore = false;
    private RecommendSectionAdapter fisrtAdapter;
    /**
     * Flat list of section beans behind the goods adapter; handleData clears and refills this same
     * list instead of replacing it, then notifies the adapter.
     */
    private ArrayList<MultiItemEntity> firstList = new ArrayList<>();
    /**
     * Page size sent with each goods request; six goods fill two rows of the three-column grid.
     */
    private int pagecount = 6;

    /**
     * Holds one goods list per span in response order; it is cleared before each new chain so
     * handleData finds span 1 at index 0 and span 2 at index 1.
     */
    private List<List<GoodsBean>> templist = new ArrayList<>();
    /**
     * Kept in a field so the banner click listener can map a clicked position back to its bean.
     */
    private List<RecommendBannerBean> bannerBeanList;

    public RecommendFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendFragment.
     */
    public static RecommendFragment newInstance(int param1, String param2) {
        // The values go into a Bundle so that they survive when the system recreates the fragment;
        // onCreate reads them back.
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Must run before any bound field is used, because this call fills them.
        unbinder = ButterKnife.bind(this, view);
        // The hosting activity serves as the context for requests, preferences, layouts and
        // intents.
        mContext = getActivity();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets brand paging so that the refresh response replaces mlist instead of
                // appending to it.
                page = 0;
                isLoadMore = false;
                getBanner(mParam1);
                // Cleared before the span chain restarts so the new lists land at indexes 0 and 1.
                templist.clear();
                getFirstData(1);
                getBigbrand();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more on the outer layout fetches nothing and only closes its footer after
                // 2000 ms; brand paging runs through the adapter's own load-more listener.
                refreshlayout.finishLoadmore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        getBanner(mParam1);
        templist.clear();
        // Each adapter is created before its request is sent, because the response callbacks use
        // fisrtAdapter and madapter.
        initFirstRv();
        getFirstData(1);
        initBigbrand();
        getBigbrand();
        return view;

    }

    // Loads span 1, then span 2, and builds the sections once both are in templist
    private void getFirstData(final int span) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("span", span);
        // The three category ids are sent empty, so the two chained requests differ only in span.
        map.put("cid_first", "");
        map.put("cid_second", "");
        map.put("cid", "");
        map.put("start", start);
        map.put("num", pagecount);
        // A new Retrofit and UserApi are built on every call, and none of them is kept in a field.
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(map);
        RtHttp.with(mContext).setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                        List<GoodsBean> data = responseEntity.getData();
                        // Lists are appended in response order, so index 0 holds span 1 and index
                        // 1 holds span 2; a null list adds an empty one.
                        if (data != null) {
                            templist.add(data);
                        } else {
                            templist.add(new ArrayList<GoodsBean>());
                        }
                        // The second request is sent from the first response instead of alongside
                        // it, which keeps span 1 at index 0; if no span 1 response reaches onNext,
                        // span 2 is never requested and handleData does not run.
                        if (span == 1) {
                            getFirstData(2);
                        }
                        if (span == 2) {
                            handleData(templist);
                        }
                    }
                }));
    }

    /**
     * Builds one section per title and type pair and takes its goods from templist at the same
     * index, so templist must hold at least two lists; any further lists are ignored. Each
     * GoodsBean becomes a RecommendLimitBean child of its section; for example, four goods for
     * span 1 give the first section four children. The adapter is notified of the rebuilt list
     * first, and expandAll then expands the sections so their goods show in the grid.
     */
    private void handleData(List<List<GoodsBean>> templist) {
        firstList.clear();
        // Titles and type keys pair by index: the first section is newgoods and the second is
        // hotrecommend.
        String[] strings = {"新品首发", "热卖推荐"};
        String[] types = new String[]{"newgoods", "hotrecommend"};
        for (int i = 0; i < strings.length; i++) {
            RecommendSectionBean sectionBean = new RecommendSectionBean(strings[i], types[i]);
            List<GoodsBean> goodsBeans = templist.get(i);
            for (int j = 0; j < goodsBeans.size(); j++) {
                GoodsBean goodsBean = goodsBeans.get(j);
                RecommendLimitBean limitBean = new RecommendLimitBean(goodsBean.getId(), goodsBean.getGoods_name(), goodsBean.getGoods_pic(), goodsBean.getPrice(), goodsBean.getNum_sell());
                sectionBean.addSubItem(limitBean);
            }
            firstList.add(sectionBean);
        }
        fisrtAdapter.notifyDataSetChanged();
        fisrtAdapter.expandAll();
    }

    private void initFirstRv() {
        fisrtAdapter = new RecommendSectionAdapter(firstList);
        // Level-two items take one of the three columns, so three goods sit side by side; every
        // other view type spans all three columns and gets a row to itself.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return fisrtAdapter.getItemViewType(position) == RecommendSectionAdapter.ARTWORK_LEVEL_TWO ? 1 : manager.getSpanCount();
            }
        });
        recommendLimitRv.setAdapter(fisrtAdapter);
        recommendLimitRv.setLayoutManager(manager);
        recommendLimitRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                parent.getChildLayoutPosition(view);
                // Adds 10 px on both sides and 16 px below every child, section rows included.
                outRect.left += 10;
                outRect.right += 10;
                outRect.bottom += 16;
            }
        });
    }

    private void initBigbrand() {
        // A fresh list is handed to the adapter here; getBigbrand then changes this same instance.
        mlist = new ArrayList<>();
        madapter = new BigbrandRecommend(mlist);
        recommendNolimitRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Binding comes before setEmptyView with a layout id, which inflates that layout through
        // the bound RecyclerView.
        madapter.bindToRecyclerView(recommendNolimitRv);
        madapter.setEmptyView(R.layout.item_empty_view);
        madapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more moves the offset on by one page of num: 0, then 10, then 20.
                isLoadMore = true;
                page = page + num;
                getBigbrand();
            }
        }, recommendNolimitRv);
        recommendNolimitRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom += 10;
            }
        });
        recommendNolimitRv.setAdapter(madapter);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the brand page for the tapped row, passing that bean's bid.
                startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", mlist.get(position).getBid()));
            }
        });
    }

    /**
     * Offset sent with the brand request; refresh sets it back to 0 and each load-more raises it
     * by num.
     */
    private int page = 0;

    private void getBigbrand() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<RecommendBigbrandBean>>> observable = userApi.recommendBigbrand(Sp.getSp(mContext, "user").get("token"), page, num);
        RtHttp.with(mContext).setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<RecommendBigbrandBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<RecommendBigbrandBean>> responseEntity) {
                        List<RecommendBigbrandBean> data = responseEntity.getData();
                        if (data != null) {
                            // A first load or a refresh replaces the list, and a load-more appends
                            // to it.
                            if (!isLoadMore) {
                                mlist.clear();
                            }
                            mlist.addAll(data);
                            madapter.setNewData(mlist);
                            // A short page, such as 7 items when num is 10, ends paging; a full
                            // page of 10 leaves load-more enabled.
                            if (data.size() < num) {
                                madapter.loadMoreEnd();
                            } else {
                                madapter.loadMoreComplete();
                            }
                        } else {
                            // Null data after earlier pages ends paging; on the first page, or
                            // with an empty list, it clears mlist so the adapter shows its empty
                            // view.
                            if (mlist.size() > 0 && page > 0) {
                                madapter.loadMoreEnd();
                            } else {
                                mlist.clear();
                                madapter.notifyDataSetChanged();
                            }
                        }
                        // This also runs for load-more responses and closes the pull-to-refresh
                        // header whenever it is open, unless the view is gone.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true);
                        }
                    }
                }));
    }

    /**
     * Fetches the banner entries with the stored token and shows their image URLs in list order,
     * so a banner position is also an index into bannerBeanList.
     */
    private void getBanner(int mParam1) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<RecommendBannerBean>>> observable = userApi.recommendBanner(Sp.getSp(getActivity(), "user").get("token"));
        RtHttp.with(getActivity()).setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<RecommendBannerBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<RecommendBannerBean>> responseEntity) {
                        // Only code 1 with a list updates the banner, and only while the view
                        // exists; any other answer keeps the banner as it is.
                        if (responseEntity.getCode() == 1 && responseEntity.getData() != null && recommendBanner != null) {
                            bannerBeanList = responseEntity.getData();
                            Iterator<RecommendBannerBean> iterator = bannerBeanList.iterator();
                            List<String> images = new ArrayList<>();
                            while (iterator.hasNext()) {
                                RecommendBannerBean next = iterator.next();
                                images.add(next.getImgurl());
                            }
                            // The listener is replaced on every accepted response and reads
                            // bannerBeanList when the click happens.
                            recommendBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    RecommendBannerBean recommendBannerBean = bannerBeanList.get(position);
                                    String url_id = bannerBeanList.get(position).getUrl_id();
                                    // An empty url_id makes the click do nothing; otherwise type 1
                                    // opens goods detail with gid and type 2 opens a brand with
                                    // bid, both parsed from url_id as a decimal integer, and any
                                    // other type is ignored.
                                    if (!TextUtils.isEmpty(url_id)) {
                                        switch (recommendBannerBean.getType()) {
                                            case 1:
                                                startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", Integer.parseInt(url_id)));
                                                break;
                                            case 2:
                                                startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", Integer.parseInt(url_id)));
                                                break;
                                        }
                                    }
                                }
                            });
                            // Images load through BannerGlideLoader in the same order as
                            // bannerBeanList, which keeps click positions in step with the beans.
                            recommendBanner.setImages(images).setImageLoader(new BannerGlideLoader()).start().isAutoPlay(true);
                        }

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the late response callbacks check
        // refreshLayout and recommendBanner before they use them.
        unbinder.unbind();
    }


}
