/*
 * Shows a paged list of products in one of two modes, chosen by the "type" extra. "newgoods" and
 * "hotrecommend" each set the toolbar title and a "span" request value of 1 or 2. Pages are
 * requested by item offset: start begins at 0 and grows by pagecount (10) each time the adapter
 * asks for more. isLoadMore decides whether a response replaces mList or is added to it. A page
 * shorter than pagecount ends load-more. Tapping a row opens GoodsDetailActivity with that item's
 * id.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.NewFirstAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class NewGoodsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ang_rv)
    RecyclerView angRv;
    private Context mContext;
    private String type;
    private List<GoodsBean> mList = new ArrayList<>();
    private NewFirstAdapter mAdapter;
    /**
     * An item offset rather than a page number: 0, 10, 20 and so on.
     */
    private int page = 0;
    private int pagecount = 10;
    /**
     * False only for the first load; after the first load-more it stays true for the life of the
     * screen.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods);
        ButterKnife.bind(this);
        mContext = this;
        type = getIntent().getStringExtra("type");
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setLeftBack();
        if ("newgoods".equals(type)) {
            toolBar.setToolbarTitle(getString(R.string.newgoodsfirst));
        } else if ("hotrecommend".equals(type)) {
            toolBar.setToolbarTitle(getString(R.string.hotsale_recommend));
        }
        initRv();
        getNetData();
    }

    private void getNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        if ("newgoods".equals(type)) {
            // Any other type sends no "span" key at all, and the toolbar gets no title.
            map.put("span", 1);
        } else if ("hotrecommend".equals(type)) {
            map.put("span", 2);
        }
        // The category filters are sent as empty strings.
        map.put("cid_first", "");
        map.put("cid_second", "");
        map.put("cid", "");
        map.put("start", page);
        map.put("num", pagecount);
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(map);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                List<GoodsBean> data = responseEntity.getData();
                if (data != null) {
                    // The first response replaces the list; later responses are appended after the
                    // rows already shown.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    mList.addAll(data);
                    // mList is passed back in as the adapter's data, so the adapter and this
                    // activity keep sharing one list.
                    mAdapter.setNewData(mList);
                    // Example: a request at start 10 that returns 4 items calls loadMoreEnd and
                    // stops further paging. If it returns 10 items, loadMoreComplete lets the next
                    // scroll ask for start 20.
                    if (data.size() < pagecount) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // With null data, if pages have already been shown only paging is ended.
                    // Otherwise the list is cleared so the empty view shows.
                    if (mList.size() > 0 && page > 0) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));
    }


    private void initRv() {
        mAdapter = new NewFirstAdapter(mList);
        angRv.setLayoutManager(new LinearLayoutManager(mContext));
        angRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Binding comes before setEmptyView, because the empty layout id is inflated against the
        // bound RecyclerView.
        mAdapter.bindToRecyclerView(angRv);
        mAdapter.setEmptyView(R.layout.item_empty_view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The offset moves forward before the request, so each load-more asks for the next
                // 10 items.
                page = page + pagecount;
                getNetData();
            }
        }, angRv);
        angRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into mList, the same list the adapter
                // shows.
                startActivity(new Intent(NewGoodsActivity.this, GoodsDetailActivity.class).putExtra("gid", mList.get(position).getId()));
            }
        });
    }
}
