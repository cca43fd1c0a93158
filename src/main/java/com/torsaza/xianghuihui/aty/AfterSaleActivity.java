/*
 * Shows a paged list of refund and after-sale orders. onResume resets the offset and fetches the
 * first page, which replaces the list. The adapter's load-more callback advances the offset and
 * fetches the next page, which is appended. isLoadMore tells getNetData which of the two it is
 * serving. Tapping a row opens RefundDetailActivity with that refund's id and a source marker.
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
import com.torsaza.xianghuihui.adapter.AfterSaleAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.RefundOrderListBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Constant;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class AfterSaleActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.after_sale_rv)
    RecyclerView afterSaleRv;


    private Context mContext;
    private AfterSaleAdapter madapter;
    private List<RefundOrderListBean> mlist = new ArrayList<>();
    /**
     * start is the row offset sent to getRefundList and pagenum the page size; a page shorter than
     * pagenum ends paging.
     */
    private int start = 0, pagenum = 10; //分页起点与每页条数
    private boolean isLoadMore;//标识当前加载状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        ButterKnife.bind(this);
        mContext = AfterSaleActivity.this;

        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setToolbarTitle("退款/售后");
        toolBar.setLeftBack();
        initRv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts at offset 0 in refresh mode, so the list is rebuilt
        // rather than extended.
        start = 0;
        isLoadMore = false;
        getNetData();
    }

    private void getNetData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<RefundOrderListBean>>> observable = userApi.getRefundList(Sp.getSp(mContext, "user").get("token")
                , start, pagenum);
        RtHttp.<ResponseEntity<List<RefundOrderListBean>>>with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<RefundOrderListBean>>>() {

                    @Override
                    public void onNext(ResponseEntity<List<RefundOrderListBean>> responseEntity) {
                        List<RefundOrderListBean> data = responseEntity.getData();
                        if (data != null) {//解析到数据
                            // Only a refresh clears the list; a load-more appends to it.
                            if (!isLoadMore) mlist.clear(); //每次加载是刷新，不是加载更多，移除数据源元素数据,防止重叠
                            mlist.addAll(data);
                            madapter.setNewData(mlist);
                            // With pagenum 10, a page of 7 rows ends paging through loadMoreEnd,
                            // while a full page of 10 calls loadMoreComplete so the next page can
                            // be requested.
                            if (data.size() < pagenum) {//加载到最后一页数据
                                madapter.loadMoreEnd();
                            } else {//任然有数据
                                madapter.loadMoreComplete();
                            }
                        } else {//没有解析到数据
                            // Null data after rows are already shown and past the first page means
                            // there are no more pages; otherwise the list is cleared so the empty
                            // view appears.
                            if (mlist.size() > 0 && start > 0) {
                                madapter.loadMoreEnd();
                            } else {
                                mlist.clear();
                                madapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }

    private void initRv() {
        madapter = new AfterSaleAdapter(mlist);
        afterSaleRv.setLayoutManager(new LinearLayoutManager(mContext));
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding must come
        // first.
        madapter.bindToRecyclerView(afterSaleRv);
        madapter.setEmptyView(R.layout.item_empty_view);

        madapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The offset moves by a literal 10, which matches pagenum only while pagenum is
                // 10; the second page, for example, asks from start 10.
                start += 10;
                getNetData();
            }
        }, afterSaleRv);
        afterSaleRv.setAdapter(madapter);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the refund id as "refundid" and
                // Constant.REFUND_SOURCE_AFTERSALE as "aty".
                startActivity(new Intent(mContext, RefundDetailActivity.class)
                        .putExtra("refundid", mlist.get(position).getId())
                        .putExtra("aty", Constant.REFUND_SOURCE_AFTERSALE));
            }
        });
    }

}
