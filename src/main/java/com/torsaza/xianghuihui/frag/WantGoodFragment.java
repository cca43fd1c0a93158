/*
 * Shows the user's wanted goods in a paged RecyclerView and lets the user open a good or, when its
 * is_del is 1, ask to remove it. Pages are fetched by offset: start and num go to goodwantlist,
 * each load-more advances start by num, and isLoadMore decides whether a reply replaces or extends
 * mlist, the list the adapter shows. A removal calls addgoodswant and, on code 1, resets paging
 * and reloads from the first page. Views must be bound and the adapter built before the first
 * fetch, because the reply handler writes to both.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.WantGoodAdapter;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.bean.WantGoodBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 我想要的商品的fragment
 */

public class WantGoodFragment extends Fragment {
    @BindView(R.id.fwg_rv)
    RecyclerView fwgRv;
    private Context mContext;
    Unbinder unbinder;
    /**
     * Offset of the next page: 0, 10, 20 and so on while num is 10.
     */
    private int start = 0;
    private int num = 10;

    private List<WantGoodBean> mlist;
    private WantGoodAdapter madapter;
    /**
     * Set to true on the first load-more and reset to false only after a successful removal.
     */
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_want_good, container, false);
        // Binds fwgRv before initRv uses it; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Set before initRv, because the item decoration, the requests and the dialogs all use
        // mContext.
        mContext = getActivity();
        // Must come before getNetData, because the reply handler writes to mlist and madapter,
        // which would otherwise still be null.
        initRv();
        getNetData();
        return view;
    }

    private void getNetData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // The token is read from the user store; start and num select the page, so start 20 with
        // num 10 asks for the third page.
        Observable<ResponseEntity<List<WantGoodBean>>> observable = userApi.goodwantlist(Sp.getSp(mContext, "user").get("token"), start, num);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<WantGoodBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<WantGoodBean>> responseEntity) {
                        // ApiSubscriber passes only codes 1, 6 and 100 to this method, so any
                        // other code never reaches it.
                        List<WantGoodBean> data = responseEntity.getData();
                        if (data != null) {
                            // 首次加载替换列表，加载更多时追加
                            if (!isLoadMore) {
                                mlist.clear();
                            }
                            mlist.addAll(data);
                            madapter.setNewData(mlist);
                            // A short page ends paging: 7 items with num 10 shows the end state,
                            // while exactly 10 allows another load-more.
                            if (data.size() < num) {
                                madapter.loadMoreEnd();
                            } else {
                                madapter.loadMoreComplete();
                            }
                        } else {
                            // With no data, a non-empty list past the first page means there are
                            // no more pages; otherwise the list is emptied and the empty view
                            // shows.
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
        mlist = new ArrayList<>();
        madapter = new WantGoodAdapter(mlist);
        fwgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fwgRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Bound before setEmptyView, which inflates its layout for this RecyclerView.
        madapter.bindToRecyclerView(fwgRv);
        madapter.setEmptyView(R.layout.item_empty_view);
        madapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more moves start on by one page, for example from 0 to 10, then
                // requests that page in append mode.
                isLoadMore = true;
                start = start + num;
                getNetData();
            }
        }, fwgRv);
        fwgRv.setAdapter(madapter);

        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mlist directly, because mlist is the adapter's own data list.
                WantGoodBean wantGoodBean = mlist.get(position);
                int gid = wantGoodBean.getGid();
                // 已下架(is_del为1)的商品点击后询问是否从收藏移除，否则打开商品详情
                if (wantGoodBean.getIs_del() == 1) {
                    // State 0 is sent to addgoodswant as its state argument.
                    showTipDialog(0, gid);
                } else {
                    startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", gid));
                }
            }
        });
    }

    private void showTipDialog(final int state, final int gid) {
        new MaterialDialog.Builder(mContext)
                .content("是否从收藏移除")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dialog closes at once; the list reloads only when the server
                        // answers.
                        goodsWant(state, gid);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void goodsWant(int state, int gid) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.addgoodswant(Sp.getSp(mContext, "user").get("token"), gid, state);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        // 移除成功后从第一页重新加载
                        if (responseEntity.getCode() == 1) {
                            // Reloads from start 0 in replace mode, so the removed good drops out
                            // of the refreshed list.
                            isLoadMore = false;
                            start = 0;
                            getNetData();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views ButterKnife bound in onCreateView.
        unbinder.unbind();
    }
}
