/*
 * Shows one tab of the user's orders, filtered by an order state, fetched from the server a page
 * at a time into a RecyclerView. refreshPage resets paging and reloads; it runs on every resume
 * and whenever the fragment becomes visible after onCreate, while load-more callbacks advance the
 * offset and append. Row buttons are routed by each order's own state to confirm dialogs whose
 * network calls (cancel, delete, confirm receipt) act on the order, or to other activities. Alipay
 * payment runs on a worker thread and posts its result map to a Handler, which toasts and
 * refreshes on success. mList is shared by the adapter, the paging logic and the click handlers.
 */
package com.torsaza.xianghuihui.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.OrderListAdapter;
import com.torsaza.xianghuihui.aty.AfterSaleActivity;
import com.torsaza.xianghuihui.aty.CancleOrderActivity;
import com.torsaza.xianghuihui.aty.ConfirmReceiveActivity;
import com.torsaza.xianghuihui.aty.EvaluateGoodActivity;
import com.torsaza.xianghuihui.aty.OrderDetailActivity;
import com.torsaza.xianghuihui.aty.PayonlineActivity;
import com.torsaza.xianghuihui.aty.ProgressCancleOActivity;
import com.torsaza.xianghuihui.aty.TrackLogisticsActivity;
import com.torsaza.xianghuihui.bean.AlipayBean;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.bean.OrderListBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 订单列表页
 */
public class OrderListFragment extends Fragment {
    /**
     * Argument key for the order-state filter that is sent with every list request.
     */
    private static final String STATE = "state";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tag on the Message the payment thread posts, so handleMessage can recognise a payment
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;

    Unbinder unbinder;

    /**
     * State filter passed to the server; stays 0 when the fragment has no arguments.
     */
    private int state;
    private String mParam2;

    private Context mContext;

    @BindView(R.id.fragment_order_rv)
    RecyclerView fragmentOrderRv;

    /**
     * Backing list handed to the adapter: cleared and refilled on a fresh load, appended to on
     * load-more, and indexed by adapter position in both click listeners.
     */
    private List<OrderListBean> mList = new ArrayList<>();
    /**
     * True after a load-more request so the next response is appended rather than replacing mList;
     * only refreshPage sets it back to false.
     */
    private boolean isLoadMore;
    /**
     * Offset of the next page; it grows by 10 per load-more, matching num. For example, after two
     * load-more calls, start is 20 and the request asks for items 20 to 29.
     */
    private int start = 0;
    private int num = 10;
    private OrderListAdapter madapter;
    private ArrayList<Integer> orderids = new ArrayList<>();

    /**
     * Set at the end of onCreate so visibility changes delivered before then do not start a
     * request.
     */
    private boolean fragIsCreated = false;

    public OrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderListFragment.
     */
    public static OrderListFragment newInstance(int param1, String param2) {
        // param1 becomes the state filter and param2 is stored unchanged under its own key.
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(STATE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt(STATE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        fragIsCreated = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Binds fragmentOrderRv; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Every network call and dialog in this class uses this context.
        mContext = getActivity();
        // Must follow the bind above, since initRv configures fragmentOrderRv.
        initRv();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("order-frag"+state,"isvisible"+isVisibleToUser);
        // Becoming visible after onCreate reloads from the first page; becoming hidden does
        // nothing.
        if(fragIsCreated){
            if(isVisibleToUser){
                refreshPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("order-frag"+state,"onresume");
        // Reloading on every resume lets changes made in the pay, detail or receipt screens show
        // up on return.
        refreshPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("order-frag"+state,"hidden"+hidden);
    }

    /**
     * Builds a fresh API client on each call, reads the token from the "user" preferences and
     * requests num orders of the given state starting at offset start.
     */
    private void getOrderList(int state) {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<OrderListBean>>> observable = userApi.orderlist(Sp.getSp(mContext, "user").get("token"), state, start, num);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<List<OrderListBean>>>(new SubscriberOnNextListener<ResponseEntity<List<OrderListBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<OrderListBean>> responseEntity) {
                List<OrderListBean> data = responseEntity.getData();
                // With data, the list is replaced or appended depending on isLoadMore. A page
                // shorter than num ends paging: with num 10, 7 items call loadMoreEnd, while 10
                // items call loadMoreComplete and allow another request.
                if (data != null) {
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    mList.addAll(data);
                    madapter.setNewData(mList);
                    if (data.size() < num) {
                        madapter.loadMoreEnd();
                    } else {
                        madapter.loadMoreComplete();
                    }
                } else {
                    // Null data on a later page (start above 0, items already shown) means no more
                    // pages; otherwise the list is emptied so the empty view appears.
                    if (mList.size() > 0 && start > 0) {
                        madapter.loadMoreEnd();
                    } else {
                        mList.clear();
                        madapter.notifyDataSetChanged();
                    }
                }

            }
        }));
    }

    /**
     * Wires the adapter, empty view, load-more paging and the click routing for whole rows and
     * their two action buttons.
     */
    private void initRv() {
        madapter = new OrderListAdapter(mList);
        fragmentOrderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        madapter.bindToRecyclerView(fragmentOrderRv);
        madapter.setEmptyView(R.layout.item_empty_view);
        // Load-more advances the offset and fetches with the fragment's own state filter, not any
        // row's state.
        madapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                start += 10;
                getOrderList(state);
            }
        }, fragmentOrderRv);
        fragmentOrderRv.setAdapter(madapter);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens its detail screen, passing the order id under "id".
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", mList.get(position).getId()));
            }
        });
        madapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The local state is the tapped order's own state, shadowing the filter field; the
                // same two buttons trigger different actions depending on it.
                OrderListBean orderListBean = mList.get(position);
                int state = orderListBean.getState();
                int orderId = orderListBean.getId();
                switch (state) {
                    // Awaiting payment: the first button asks to cancel the order, and the second
                    // fetches payment info.
                    case 0:
                        //待付款
                        if (view.getId() == R.id.item_orderfirst_tv) {
                            showTipDialog(orderId);
                        }
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            getPayInfo(orderId);
                        }
                        break;
                    // Awaiting shipment: only the second button acts, opening the cancel screen
                    // with the id under "oid".
                    case 1:
                        //待发货
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            startActivity(new Intent(mContext, CancleOrderActivity.class).putExtra("oid", orderId));
                        }
                        break;
                    // Awaiting receipt: the first button opens logistics tracking (id under "id"),
                    // and the second asks to confirm receipt.
                    case 2:
                        //待收货
                        if (view.getId() == R.id.item_orderfirst_tv) {
                            startActivity(new Intent(mContext, TrackLogisticsActivity.class).putExtra("id", orderId));
                        }
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            showConfirmReceiveTip(orderId);
                        }
                        break;
                    // Awaiting evaluation: the first button opens the evaluation screen, and the
                    // second asks to delete.
                    case 3:
                        //待评价
                        if (view.getId() == R.id.item_orderfirst_tv) {
                            startActivity(new Intent(getActivity(), EvaluateGoodActivity.class).putExtra("oid", orderId));
                        }
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            showDeleteTip(orderId);
                        }
                        break;
                    // States 4, 5 and 6 only offer deletion through the second button.
                    case 4:
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            showDeleteTip(orderId);
                        }
                        break;
                    case 5:
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            showDeleteTip(orderId);
                        }
                        break;
                    case 6:
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            showDeleteTip(orderId);
                        }
                        break;
                    // Opens the after-sale screen without passing the order id.
                    case 7:
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            startActivity(new Intent(getActivity(), AfterSaleActivity.class));
                        }
                        break;
                    // Opens the cancellation-progress screen with the id under "oid"; any state
                    // not listed here ignores the button taps.
                    case 10:
                        if (view.getId() == R.id.item_ordersecond_tv) {
                            startActivity(new Intent(getActivity(), ProgressCancleOActivity.class).putExtra("oid", orderId));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches payment details for one order and wraps them in a one-element list, because the pay
     * screen takes a parcelable ArrayList under "data"; a null result shows an error toast
     * instead.
     */
    private void getPayInfo(int orderId) {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<OrderCreateBean>> observable = userApi.getPayOrderINfo(Sp.getSp(mContext, "user").get("token"), orderId);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<OrderCreateBean>>(new SubscriberOnNextListener<ResponseEntity<OrderCreateBean>>() {
            @Override
            public void onNext(ResponseEntity<OrderCreateBean> responseEntity) {
                OrderCreateBean createBean = responseEntity.getData();
                if (createBean != null) {
                    ArrayList<OrderCreateBean> data = new ArrayList<>();
                    data.add(createBean);
                    startActivity(new Intent(mContext, PayonlineActivity.class).putParcelableArrayListExtra("data", data));
                } else {
                    Toast.makeText(mContext, "支付信息错误,请联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Confirm dialog: "yes" runs the action and then dismisses; "no" only dismisses. showDeleteTip
     * and showTipDialog follow the same pattern.
     */
    private void showConfirmReceiveTip(final int orderId) {
        new MaterialDialog.Builder(mContext).content("是否确认收货").positiveText("是").negativeText("否").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                confirmReceive(orderId);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showDeleteTip(final int orderId) {
        new MaterialDialog.Builder(mContext).content("是否删除订单").positiveText("是").negativeText("否").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteOrder(orderId);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Marks the order as received while a waiting dialog shows, then opens the receipt screen; the
     * list itself is reloaded by onResume when this fragment resumes.
     */
    private void confirmReceive(final int orderId) {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.completeOrder(Sp.getSp(mContext, "user").get("token"), orderId);
        RtHttp.with(mContext).setShowWaitingDialog(true).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> o) {
                startActivity(new Intent(mContext, ConfirmReceiveActivity.class).putExtra("oid", orderId));
            }
        }));
    }

    /**
     * Requests Alipay order parameters for the ids in orderids and hands the returned param string
     * to aliPay only when data is present.
     */
    private void getAlipay() {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<AlipayBean>> observable = userApi.getAlipayParams(Sp.getSp(mContext, "user").get("token"), orderids);
        RtHttp.with(mContext).setShowWaitingDialog(true).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<AlipayBean>>(new SubscriberOnNextListener<ResponseEntity<AlipayBean>>() {
            @Override
            public void onNext(ResponseEntity<AlipayBean> o) {
                if (o.getData() != null) {
                    aliPay(o.getData().getParam());
                }
            }
        }));
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread, and the result map
     * is posted to mHandler for handling there.
     */
    private void aliPay(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = "";
                    // Only the resultStatus value is kept. If the key is missing, resultStatus
                    // stays empty and the branch below reports failure.
                    for (String key:map.keySet()){
                        if (TextUtils.equals(key,"resultStatus")){
                            resultStatus=map.get(key);
                        }else if(TextUtils.equals(key,"result")){
                            String result=map.get(key);
                        }else if(TextUtils.equals(key,"memo")){
                            String memo = map.get(key);
                        }
                    }
                    // Only a status exactly equal to "9000" counts as success and reloads the
                    // list; any other value, including a missing one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        refreshPage();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    private void showTipDialog(final int orderId) {
        new MaterialDialog.Builder(mContext).content("是否取消订单").positiveText("是").negativeText("否").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                cancleOrder(orderId);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * cancel_id: 取消原因, 此处传入空
     */
    private void cancleOrder(int orderId) {
        // Sends the cancel_id field in the request map; a successful response reloads the list
        // from the first page.
        Map<String, Object> map = new HashMap<>();
        map.put("cancel_id", "");
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.cancleOrder(Sp.getSp(mContext, "user").get("token"), orderId, map);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                refreshPage();
            }
        }));
    }

    /**
     * Deletes the order, then reloads from the first page so the removed row disappears.
     */
    private void deleteOrder(int id) {
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<Object>>> observable = userApi.deleteOrder(Sp.getSp(mContext, "user").get("token"), id);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<List<Object>>>(new SubscriberOnNextListener<ResponseEntity<List<Object>>>() {
            @Override
            public void onNext(ResponseEntity<List<Object>> responseEntity) {
                refreshPage();
            }
        }));
    }

    /**
     * Resetting both fields makes the next response replace mList instead of appending. For
     * example, after scrolling to start 30, a refresh requests items 0 to 9 and clears the older
     * rows.
     */
    private void refreshPage(){
        start=0;
        isLoadMore=false;
        getOrderList(state);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references; the fragment instance can outlive its view.
        unbinder.unbind();
    }
}
