/*
 * Paged list of order messages, 10 per request. onCreate configures the RecyclerView and its
 * load-more listener before fetching the first page. getData sends the current start and num with
 * the user token. Each reply either replaces or extends mList, and then tells the adapter whether
 * more pages may follow. Tapping an item opens OrderDetailActivity for that message's order id.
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
import com.torsaza.xianghuihui.adapter.MsgOrderAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.MsgOrderBean;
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

import retrofit2.Retrofit;

import rx.Observable;

public class MessageOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.amo_rv)
    RecyclerView amoRv;

    private Context mContext;
    private MsgOrderAdapter mAdapter;
    /**
     * Offset of the next request. It starts at 0 and grows by 10 on each load-more, the same value
     * as num.
     */
    private int start = 0;
    private int num = 10;
    private List<MsgOrderBean> mList = new ArrayList<>();
    /**
     * Set to true on the first load-more and left true, so every later reply is appended instead
     * of replacing the list.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_order);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar toolBar = new CustomToolBar(mContext, toolbar);
        toolBar.setLeftBack();
        toolBar.setToolbarTitle("订单消息");

        initRv();
        getData();

    }

    private void getData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext)
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<MsgOrderBean>>> observable = userApi.msgOrderlist(Sp.getSp(mContext, "user").get("token"), start, num);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber(new SubscriberOnNextListener<ResponseEntity<List<MsgOrderBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<MsgOrderBean>> responseEntity) {
                List<MsgOrderBean> data = responseEntity.getData();
                if (data != null) {
                    // On the first load the list is cleared, so the reply replaces whatever was
                    // shown.
                    if (!isLoadMore)
                        mList.clear();
                    mList.addAll(data);
                    // setNewData is given the same mList instance that the adapter was created
                    // with, so the item click below indexes what is displayed.
                    mAdapter.setNewData(mList);

                    // Reaching the end depends on page size. For example, a 10-item reply calls
                    // loadMoreComplete so another page can be requested, while a 7-item reply
                    // calls loadMoreEnd and stops further requests.
                    if (data.size() < num) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // When there is no data, a later page with items already shown ends loading.
                    // Otherwise the list is emptied and refreshed so the empty view appears.
                    if (mList.size() > 0 && start > 0) {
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
        mAdapter = new MsgOrderAdapter(mList);
        amoRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Binding comes first because the layout-id form of setEmptyView inflates into the bound
        // RecyclerView.
        mAdapter.bindToRecyclerView(amoRv);
        mAdapter.setEmptyView(R.layout.item_empty_view);

        // Each load-more request advances start by one page before fetching, and isLoadMore makes
        // the reply append.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                start += 10;
                getData();
            }
        }, amoRv);

        amoRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList. The order id comes from the message's nested data
                // object.
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", mList.get(position).getData().getId()));
            }
        });
    }
}
