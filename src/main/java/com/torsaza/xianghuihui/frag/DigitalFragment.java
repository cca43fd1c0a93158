/*
 * Shows one first-level category as a page with an auto-playing banner, a five-column grid of
 * second-level menu entries and a paged two-column grid of goods. The three lists are fetched by
 * separate network calls, each started when the page first becomes visible with a view and again
 * on pull-to-refresh. setUserVisibleHint and onCreateView share viewInitFlag, so each new view
 * loads at most once through the visibility path. Goods go into mList, which the grid adapter
 * displays, and isLoadMore decides whether a response replaces or extends it. Response callbacks
 * check the bound views for null because onDestroyView clears them.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.GridGoodsAdapter;
import com.torsaza.xianghuihui.adapter.LevelTwomenuAdapter;
import com.torsaza.xianghuihui.aty.BrandActivity;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.aty.LevelTwoGoodActivity;
import com.torsaza.xianghuihui.bean.BannerBean;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.bean.HomeMenuBean;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class DigitalFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * First-level category id from the arguments; it is sent as cid_first, used for the banner and
     * submenu requests, and passed to LevelTwoGoodActivity as pid. It stays 0 when there are no
     * arguments.
     */
    private int mParam1;
    /**
     * Category title from the arguments; it is shown in the section heading and passed on as the
     * title extra.
     */
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    @BindView(R.id.artwork_banner)
    Banner artworkBanner;
    @BindView(R.id.levelTwo_rv)
    RecyclerView levelTwoRv;
    @BindView(R.id.fragment_good_rv)
    RecyclerView fragmentGoodRv;
    @BindView(R.id.fd_secondtitle_tv)
    TextView fdSecondtitleTv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list of levelTwomenuAdapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<HomeMenuBean> leveltwoList = new ArrayList<>();
    private Context mContext;
    private GridGoodsAdapter mAdapter;
    /**
     * Backing list of mAdapter; item clicks index into it, so it must match what the adapter
     * shows.
     */
    private List<GoodsBean> mList = new ArrayList<>();
    /**
     * True only for a request started by scrolling to the end, whose response is appended; refresh
     * and a new view set it false so the response replaces the list.
     */
    private boolean isLoadMore;
    /**
     * Start offset of the next goods request, not a page number; it steps by pagecount, so 0, 10,
     * 20.
     */
    private int page = 0;
    private int pagecount = 10;
    /**
     * True from view creation until the first visible load; a load sets it back to false.
     */
    private boolean viewInitFlag = false;//view flag

    public DigitalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DigitalFragment.
     */
    public static DigitalFragment newInstance(int param1, String param2) {
        DigitalFragment fragment = new DigitalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private List<BannerBean> bannerBeans;
    private LevelTwomenuAdapter levelTwomenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, leaving mParam1 at 0 and
        // mParam2 null.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /*fragment visiable*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView loads nothing here; onCreateView then loads
        // for it.
        if (isVisibleToUser && viewInitFlag) {
            // The three requests run independently, and any of them may answer first.
            getBanner(mParam1);//广告轮播
            getSonClassify(mParam1);//分类列表
            getNetData();//商品
            // A title of "Phones" gives the heading "Phones热卖".
            fdSecondtitleTv.setText(new StringBuilder(mParam2).append("热卖"));
            // Clearing the flag stops later visible hints from loading again until a new view is
            // created.
            viewInitFlag = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_digital, container, false);
        // Binding fills the view fields, so it must come before any use of them below.
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        viewInitFlag = true;
        // A view created again starts from the first page, with an empty list.
        isLoadMore = false;
        page = 0;
        mList.clear();
        // Refresh resets the offset to the first page and repeats all three requests; only the
        // goods response ends the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore = false;
                page = 0;
                getBanner(mParam1);//广告轮播
                getSonClassify(mParam1);//分类列表
                getNetData();
            }
        });
        // More goods are requested through the adapter's load-more listener, not through the
        // refresh layout.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // Both adapters have to exist before the visible-hint call below starts requests, because
        // the response callbacks use them.
        initLeveltwoRv();
        initRv();
        // The page shown first is told it is visible before its view exists.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    private void getNetData() {

        HashMap<String, Object> map = new HashMap<>();
        // The token comes from the "user" preferences; span is fixed to "2" and the second-level
        // and leaf ids are left empty, so the goods are filtered by first-level category only.
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("span", "2");
        map.put("cid_first", mParam1);
        map.put("cid_second", "");
        map.put("cid", "");
        map.put("start", page);
        map.put("num", pagecount);
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(map);
        // The waiting dialog is off, so the refresh header is the only progress indicator.
        RtHttp.with(mContext).setObservable(observable).setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                        List<GoodsBean> data = responseEntity.getData();
                        if (data != null) {
                            // Without this clear, a refresh would add the first page again after
                            // the goods already shown.
                            if (!isLoadMore)
                                mList.clear();
                            mList.addAll(data);
                            mAdapter.setNewData(mList);
                            // A full page keeps load-more active. If a request at start 10 returns
                            // 4 items, the list grows to 14 and loadMoreEnd stops further
                            // requests.
                            if (data.size() < pagecount) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            // With a null list, an empty screen or a first-page request clears the
                            // list so the empty view shows; a later page with items already shown
                            // only ends load-more and keeps them.
                            if (!(mList.size() > 0 && page > 0)) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                        // Ends the refresh spinner, unless the view is gone. This is only reached
                        // from onNext.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true);
                        }
                    }
                }));

    }

    private void initRv() {

        mAdapter = new GridGoodsAdapter(mList);
        fragmentGoodRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        fragmentGoodRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 20 left and 20 bottom. Positions 1, 3, 5, where position + 1 is
                // even, also get 20 right, so items 0 and 1 differ only on the right edge.
                int position = parent.getChildLayoutPosition(view);
                outRect.left += 20;
                outRect.bottom += 20;
                if ((position + 1) % 2 == 0) {
                    outRect.right += 20;
                }
            }
        });
        mAdapter.bindToRecyclerView(fragmentGoodRv);
        mAdapter.setEmptyView(R.layout.item_empty_view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset grows before the request, so it starts after the items already
                // loaded.
                isLoadMore = true;
                page = page + pagecount;
                getNetData();
            }
        }, fragmentGoodRv);
        fragmentGoodRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes mList, and that item's id is sent as gid.
                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("gid", mList.get(position).getId()));
            }
        });

    }

    private void initLeveltwoRv() {
        levelTwomenuAdapter = new LevelTwomenuAdapter(leveltwoList);
        levelTwoRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        levelTwoRv.setAdapter(levelTwomenuAdapter);
        levelTwomenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every entry opens the same screen with this page's title and first-level id;
                // only the clicked position, sent as tabpos, differs.
                startActivity(new Intent(getActivity(), LevelTwoGoodActivity.class)
                        .putExtra("title", mParam2)
                        .putExtra("pid", mParam1)
                        .putExtra("tabpos", position));
            }
        });
    }

    //二级分类导航
    private void getSonClassify(int mParam1) {
        // Takes the category id as a parameter, which hides the field of the same name; both
        // callers pass mParam1.
        Novate novate = new Novate.NetworkApiBuilder(getActivity())
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<HomeMenuBean>>> observable = userApi.getClassifyList(Sp.getSp(getActivity(), "user").get("token"), mParam1);
        RtHttp.with(getActivity()).setObservable(observable).setShowWaitingDialog(false).subscriber(new ApiSubscriber<ResponseEntity<List<HomeMenuBean>>>(new SubscriberOnNextListener<ResponseEntity<List<HomeMenuBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<HomeMenuBean>> responseEntity) {
                List<HomeMenuBean> data = responseEntity.getData();
                // A null or empty answer keeps the menu that is already shown.
                if (data != null && data.size() > 0) {
                    leveltwoList.clear();
                    leveltwoList.addAll(data);
                    levelTwomenuAdapter.notifyDataSetChanged();
                }
            }
        }));

    }

    private void getBanner(int mParam1) {
        Novate novate = new Novate.NetworkApiBuilder(getActivity())
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<BannerBean>>> observable = userApi.getClassifyBanner(Sp.getSp(getActivity(), "user").get("token"), mParam1);
        RtHttp.with(getActivity()).setObservable(observable).setShowWaitingDialog(false).subscriber(new ApiSubscriber<ResponseEntity<List<BannerBean>>>(new SubscriberOnNextListener<ResponseEntity<List<BannerBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<BannerBean>> responseEntity) {
                // Only code 1 with a list replaces the banner, and only while the view exists; any
                // other answer keeps the current one.
                if (responseEntity.getCode() == 1 && responseEntity.getData() != null && artworkBanner != null) {
                    // Kept in a field so the click listener reads the list that belongs to the
                    // images now shown.
                    bannerBeans = responseEntity.getData();
                    Iterator<BannerBean> iterator = bannerBeans.iterator();
                    List<String> images = new ArrayList<>();
                    // Image URLs are collected in list order, so a banner position also indexes
                    // bannerBeans.
                    while (iterator.hasNext()) {
                        images.add(iterator.next().getPic());
                    }
                    artworkBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            BannerBean bannerBean = bannerBeans.get(position);
                            String url = bannerBeans.get(position).getUrl();
                            // The url is parsed as an integer id. Type 1 opens goods detail with
                            // it as gid, type 2 opens the brand screen with it as bid, and an
                            // empty url or any other type does nothing.
                            if (!TextUtils.isEmpty(url)) {
                                switch (bannerBean.getType()) {
                                    case 1:
                                        startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", Integer.parseInt(url)));
                                        break;
                                    case 2:
                                        startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", Integer.parseInt(url)));
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    // Images, loader and autoplay are set again on every successful answer,
                    // including each refresh.
                    artworkBanner.setImages(images).setImageLoader(new BannerGlideLoader()).start()
                            .isAutoPlay(true);
                }
            }
        }));


    }

    public void onButtonPressed(Uri uri) {
        // Does nothing once detached, because onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which the null checks in the response callbacks
        // rely on.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
