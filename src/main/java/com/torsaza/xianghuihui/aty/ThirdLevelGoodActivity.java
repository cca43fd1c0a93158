/*
 * Lists the goods of one category, given by the "cid" and "title" extras, one page at a time.
 * onCreate binds the views, builds the toolbar, sets up the adapter in initRv and fetches the
 * first page. The adapter's load-more callback moves page forward and calls getNetData again.
 * mList is the one list shared by the adapter, the fetch callback and the item click handler.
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
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class ThirdLevelGoodActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.atlg_rv)
    RecyclerView atlgRv;
    private Context mContext;
    private int cid;
    private String title;
    private List<GoodsBean> mList = new ArrayList<>();
    private NewFirstAdapter mAdapter;

    /**
     * Set to true on the first load-more request and never set back, so every later reply adds to
     * the list instead of replacing it.
     */
    private boolean isLoadMore;
    /**
     * An item offset sent as start, not a page number; it moves by pagecount each time: 0, 10, 20
     * and so on.
     */
    private int page = 0;
    /**
     * Page size sent as num; a reply shorter than this marks the end of the list.
     */
    private int pagecount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level_good);
        ButterKnife.bind(this);
        mContext = this;

        Intent intent = getIntent();
        // -1 when the extra is missing, and it is still sent as the cid filter.
        cid = intent.getIntExtra("cid", -1);
        title = intent.getStringExtra("title");
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setLeftBack();
        bar.setToolbarTitle(title);
        initRv();
        getNetData();
    }



    private void getNetData() {
        // Only cid filters the query; span, cid_first and cid_second are sent as empty strings.
        // start and num set the window, e.g. start 20 with num 10 asks for items 21 to 30.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("span", "");
        map.put("cid_first", "");
        map.put("cid_second", "");
        map.put("cid", cid);
        map.put("start", page);
        map.put("num", pagecount);
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(map);

        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<GoodsBean>>>(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<GoodsBean>> listResponseEntity) {
                        List<GoodsBean> data = listResponseEntity.getData();
                        if (null != data) {
                            if (!isLoadMore)
                                //刷新的话 清除原先的数据，上拉加载不用
                                mList.clear();
                            mList.addAll(data);
                            // setNewData always gets the same mList, so the adapter and the click
                            // handler index the same list.
                            mAdapter.setNewData(mList);
                            // Example: 7 items with pagecount 10 means there is no next page, so
                            // load-more is turned off. Exactly 10 items leaves it on.
                            if (data.size() < pagecount) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else if (mList.size() > 0 && page > 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            // No data on the first page clears the list so the empty view set in
                            // initRv appears.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));

    }


    /**
     * 初始化 recyclerview
     *
     */
    private void initRv() {
        mAdapter = new NewFirstAdapter(mList);
        atlgRv.setLayoutManager(new LinearLayoutManager(this));
        // bindToRecyclerView comes before setEmptyView, which builds the empty view from the
        // attached RecyclerView.
        mAdapter.bindToRecyclerView(atlgRv);
        mAdapter.setEmptyView(R.layout.item_empty_view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switches to append mode and moves the offset one page on before fetching; from
                // start 0 the next request asks for start 10.
                isLoadMore = true;
                page += pagecount;
                getNetData();
            }
        }, atlgRv);

        atlgRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped item's id as "gid".
                startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", mList.get(position).getId()));
            }
        });

    }
}
