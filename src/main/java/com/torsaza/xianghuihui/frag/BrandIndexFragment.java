/*
 * Shows the goods for one type id and one brand id, both passed as fragment arguments, fetched
 * from the server a page at a time and sorted by whichever header the user last tapped. The fields
 * `order`, `page` and `isLoadMore` are the shared state behind this. View creation and the sort
 * clicks reset them through resetAllTrangle and then set `order`. The adapter's load-more callback
 * advances `page`. getBrandGoods reads all three to build each request and to decide whether the
 * reply replaces or extends mList. The adapter shows mList itself, and tapping a row opens the
 * goods detail screen with that row's id.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.BrandGoodsAdapter;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.aty.SearchHomeActivity;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 品牌汇总
 */
public class BrandIndexFragment extends Fragment {
    @BindView(R.id.brandindex_comprehensive_tv)
    TextView brandindexComprehensiveTv;
    @BindView(R.id.brandindex_sales_tv)
    TextView brandindexSalesTv;
    /**
     * The up and down arrow pairs mark the active sort and its direction; resetAllTrangle grays
     * all six before onViewClicked turns one red.
     */
    @BindView(R.id.brandindex_sales_up_iv)
    ImageView brandindexSalesUpIv;
    @BindView(R.id.brandindex_sales_down_iv)
    ImageView brandindexSalesDownIv;
    @BindView(R.id.brandindex_price_tv)
    TextView brandindexPriceTv;
    @BindView(R.id.brandindex_price_up_iv)
    ImageView brandindexPriceUpIv;
    @BindView(R.id.brandindex_price_down_iv)
    ImageView brandindexPriceDownIv;
    @BindView(R.id.brandindex_new_tv)
    TextView brandindexNewTv;
    @BindView(R.id.brandindex_new_up_iv)
    ImageView brandindexNewUpIv;
    @BindView(R.id.brandindex_new_down_iv)
    ImageView brandindexNewDownIv;
    @BindView(R.id.brand_index_rv)
    RecyclerView brandIndexRv;
    /**
     * Keys of the arguments Bundle; newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as "tid" and mParam2 as "bid"; mParam2 is also handed to the search screen
     * as "bid".
     */
    private int mParam1;
    private int mParam2;
    private Context mContext;
    Unbinder unbinder;
    /**
     * An item offset, not a page number: each load-more adds pagecount, so requests ask for start
     * 0, 10, 20 and so on.
     */
    private int page = 0;
    private int pagecount = 10;
    private BrandGoodsAdapter mAdapter;
    private List<GoodsBean> mList = new ArrayList<>();
    /**
     * Empty means the default order; otherwise it holds one of the two-character codes set in
     * onViewClicked.
     */
    private String order = "";
    /**
     * True when the latest request is a load-more, which tells onNext to append to mList instead
     * of replacing it.
     */
    private boolean isLoadMore;

    public BrandIndexFragment() {
        // Required empty public constructor
    }


    /**
     * Storing both ids in the arguments lets them be read again when the system recreates the
     * fragment through the empty constructor.
     */
    public static BrandIndexFragment newInstance(int param1, int param2) {
        BrandIndexFragment fragment = new BrandIndexFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both ids stay 0 and are sent to the server as 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_brand_index, container, false);
        // Binding has to come before resetAllTrangle and initGoodRv, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // A view created again starts, as its arrows do, from the first page in the default order.
        resetAllTrangle();
        order = "";
        // The adapter must exist before getBrandGoods runs, since the reply callback calls
        // mAdapter.
        initGoodRv();
        getBrandGoods();
        return view;
    }

    /**
     * Builds a request from the current order and offset, then merges the reply into mList and
     * tells the adapter whether more pages may follow.
     */
    private void getBrandGoods() {
        Map<String, Object> map = new HashMap<>();
        // The token is read from the stored "user" preferences.
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("goods_name", "");
        map.put("tid", mParam1);
        map.put("bid", mParam2);
        map.put("order", order);  //排序：空为综合；1x 销量、2x 价格、3x 最新上架；x2 升序、x1 降序
        map.put("start", page);
        map.put("num", pagecount);
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext)
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.getBrandGoods(map);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<GoodsBean>>>(
                        new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
                            @Override
                            public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                                List<GoodsBean> data = responseEntity.getData();
                                if (data != null) {
                                    // A fresh query (the first page or a new sort) replaces what
                                    // is shown; a load-more keeps it.
                                    if (!isLoadMore) {
                                        mList.clear();
                                    }
                                    mList.addAll(data);
                                    // The adapter gets back the same mList instance, so mList and
                                    // the adapter's rows stay one list.
                                    mAdapter.setNewData(mList);
                                    // A short page means the server has run out. For example, 7
                                    // items when 10 were asked ends load-more; exactly 10 lets
                                    // another load-more fire, even if that next page turns out to
                                    // be empty.
                                    if (data.size() < pagecount) {
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    // When data is null on a later page with rows already shown,
                                    // loading simply ends. When data is null on the first page,
                                    // the list is emptied so the empty view appears.
                                    if (mList.size() > 0 && page>0) {
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }));
    }

    private void initGoodRv() {
        mAdapter = new BrandGoodsAdapter(mList);
        brandIndexRv.setLayoutManager(new LinearLayoutManager(mContext));
        brandIndexRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        // The adapter is bound to the RecyclerView first, so it knows its RecyclerView before the
        // empty view and the load-more listener are attached.
        mAdapter.bindToRecyclerView(brandIndexRv);
        mAdapter.setEmptyView(R.layout.item_empty_view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Set before the request so onNext appends the new page; resetAllTrangle clears it
                // again.
                isLoadMore = true;
                // Moves to the next offset, for example from 0 to 10.
                page = page + pagecount;
                getBrandGoods();
            }
        }, brandIndexRv);
        brandIndexRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList directly, because the adapter shows that same list.
                startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", mList.get(position).getId()));
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound fields are null until the next
        // onCreateView.
        unbinder.unbind();

    }


    /**
     * A single handler covers all five tappable areas; each sort branch resets state first and
     * then asks for a fresh first page.
     */
    @OnClick({R.id.brandindex_search_layout, R.id.brandindex_comprehensive_tv, R.id.brandindex_sales_layout, R.id.brandindex_price_layout, R.id.brandindex_new_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brandindex_search_layout:
                startActivity(new Intent(mContext, SearchHomeActivity.class).putExtra("bid", mParam2));
                break;
            // Goes back to the default order at offset 0.
            case R.id.brandindex_comprehensive_tv:
                resetAllTrangle();
                order = "";
                getBrandGoods();
                break;
            case R.id.brandindex_sales_layout:
                resetAllTrangle();
                // Tapping the same header flips the direction: the first tap sets "12" with the
                // red up arrow, the second sets "11" with the red down arrow, and the third sets
                // "12" again. Coming from another header always starts at "12", because order no
                // longer equals "12".
                if ("12".equals(order)) {
                    order = "11";
                    brandindexSalesDownIv.setImageResource(R.drawable.ic_trangle_down_red);
                } else {
                    order = "12";
                    brandindexSalesUpIv.setImageResource(R.drawable.ic_trangle_up_red);
                }
                getBrandGoods();
                break;
            case R.id.brandindex_price_layout:
                resetAllTrangle();
                // Same toggle as for sales, using the price codes "22" and "21".
                if ("22".equals(order)) {
                    order = "21";
                    brandindexPriceDownIv.setImageResource(R.drawable.ic_trangle_down_red);
                } else {
                    order = "22";
                    brandindexPriceUpIv.setImageResource(R.drawable.ic_trangle_up_red);
                }
                getBrandGoods();
                break;
            case R.id.brandindex_new_layout:
                resetAllTrangle();
                // Same toggle, using the newest-first codes "32" and "31".
                if ("32".equals(order)) {
                    order = "31";
                    brandindexNewDownIv.setImageResource(R.drawable.ic_trangle_down_red);
                } else {
                    order = "32";
                    brandindexNewUpIv.setImageResource(R.drawable.ic_trangle_up_red);
                }
                getBrandGoods();
                break;
        }
    }

    /**
     * Besides graying every arrow, it sends the next request back to offset 0 as a replacing
     * query. Every caller then sets order and fetches again.
     */
    private void resetAllTrangle() {
        brandindexSalesUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
        brandindexSalesDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
        brandindexPriceUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
        brandindexPriceDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
        brandindexNewUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
        brandindexNewDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
        page = 0;
        isLoadMore = false;
    }


}
