/*
 * Lists the brands returned by brandwantlist one page of num at a time and lets a row either open
 * its brand page or, when flagged, be removed after a confirmation. onCreateView binds the
 * RecyclerView, sets up the adapter and requests the first page. The adapter's load-more callback
 * moves start on and sets isLoadMore so that getNetData appends instead of replacing. Tapping a
 * row whose is_del is 1 opens a confirm dialog, and a confirmed removal calls brandWant, which on
 * success resets paging and reloads from the first page.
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
import com.torsaza.xianghuihui.adapter.WantBrandAdapter;
import com.torsaza.xianghuihui.aty.BrandActivity;
import com.torsaza.xianghuihui.bean.WantBrandListBean;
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
 * 我想要的品牌的fragment
 */

public class WantBrandFragment extends Fragment {
    @BindView(R.id.fwb_rv)
    RecyclerView fwbRv;
    private Context mContext;
    Unbinder unbinder;
    /**
     * start is the offset and num the page size for brandwantlist; start grows by num with each
     * load-more and returns to 0 after a removal.
     */
    private int start = 0;
    private int num = 10;

    /**
     * Created in initRv and shared with the adapter; getNetData clears it or appends to it.
     */
    private List<WantBrandListBean> mlist;
    private WantBrandAdapter madapter;
    /**
     * Set by load-more and cleared only after a successful removal, so the reload that follows
     * replaces the list.
     */
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_want_brand, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // initRv must run first, because the response in getNetData uses mlist and madapter.
        initRv();
        getNetData();
        return view;
    }

    private void getNetData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<WantBrandListBean>>> observable = userApi.brandwantlist(Sp.getSp(mContext, "user").get("token"), start, num);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<WantBrandListBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<WantBrandListBean>> responseEntity) {
                        List<WantBrandListBean> data = responseEntity.getData();
                        if (data != null) {
                            // Without load-more the page replaces the list; during load-more it is
                            // appended.
                            if (!isLoadMore) {
                                mlist.clear();
                            }
                            mlist.addAll(data);
                            madapter.setNewData(mlist);
                            // Fewer than num items, such as 3 of 10, ends paging; a full page
                            // keeps load-more available.
                            if (data.size() < num) {
                                madapter.loadMoreEnd();
                            } else {
                                madapter.loadMoreComplete();
                            }
                        } else {
                            // Null data after later pages only ends paging; on the first page it
                            // empties the list so the empty view appears.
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
        madapter = new WantBrandAdapter(mlist);
        fwbRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fwbRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        madapter.bindToRecyclerView(fwbRv);
        madapter.setEmptyView(R.layout.item_empty_view);
        madapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                // The offset steps by one page each time: 0, 10, 20.
                start = start + num;
                getNetData();
            }
        }, fwbRv);
        fwbRv.setAdapter(madapter);

        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WantBrandListBean wantBrandListBean = mlist.get(position);
                int bid = wantBrandListBean.getBid();
                int is_del = wantBrandListBean.getIs_del();
                // An is_del of 1 sends the tap to the removal dialog instead of opening the brand.
                if (is_del == 1) {
                    // State 0 is passed unchanged through the dialog to addbrandwant.
                    showTipDialog(0, bid);
                } else {
                    startActivity(new Intent(mContext, BrandActivity.class).putExtra("bid", bid));

                }
            }
        });
    }

    private void showTipDialog(final int state, final int bid) {
        new MaterialDialog.Builder(mContext)
                .content("是否从收藏移除")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The request is sent before the dialog closes; the negative button only
                        // closes it.
                        brandWant(state, bid);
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


    private void brandWant(int state, int bid) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.addbrandwant(Sp.getSp(mContext, "user").get("token"), bid, state);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        // Only code 1 triggers the reload; start goes back to 0 and isLoadMore is
                        // cleared so that the new first page replaces the whole list.
                        if (responseEntity.getCode() == 1) {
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
        // Sets fwbRv back to null through the binding.
        unbinder.unbind();
    }


}
