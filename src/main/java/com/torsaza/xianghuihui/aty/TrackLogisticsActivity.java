/*
 * Shows the carrier, tracking number and delivery timeline for the id passed in the "id" extra.
 * onCreate sets up the toolbar and calls getLogistticsData, which picks the endpoint. On reply it
 * fills the header, and for code 1 also the timeline list through initRv. Tapping the number
 * copies deliveryNum, which both reply paths set, to the clipboard.
 */
package com.torsaza.xianghuihui.aty;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.OrderLogisticsAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.OrderLogisticsBean;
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

//追踪物流
public class TrackLogisticsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.atl_company_tv)
    TextView atlCompanyTv;
    @BindView(R.id.atl_num_tv)
    TextView atlNumTv;
    @BindView(R.id.atl_predict_tv)
    TextView atlPredictTv;
    @BindView(R.id.atl_timeline_tv)
    RecyclerView atlTimelineTv;
    private Context mContext;
    private String deliveryNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_logistics);
        ButterKnife.bind(this);
        // -1 when no id was passed; it is sent as is.
        int id = getIntent().getIntExtra("id", -1);
        mContext = this;
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setLeftBack();
        bar.setToolbarTitle("追踪物流");
        getLogistticsData(id);
    }

    /**
     * 获取物流数据
     *
     * @param id
     */
    private void getLogistticsData(int id) {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // A refund's return parcel (extra "refund") is tracked by the refund endpoint, an order's parcel by the order one.
        Observable<ResponseEntity<OrderLogisticsBean>> observable = getIntent().getBooleanExtra("refund", false)
                ? (Observable) userApi.getRefundLogistics(Sp.getSp(mContext, "user").get("token"), id)
                : userApi.orderLogistics(Sp.getSp(mContext, "user").get("token"), id);
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<OrderLogisticsBean>>(new SubscriberOnNextListener<ResponseEntity<OrderLogisticsBean>>() {
                    @Override
                    public void onNext(ResponseEntity<OrderLogisticsBean> orderLogisticsBeanResponseEntity) {
                        OrderLogisticsBean data = orderLogisticsBeanResponseEntity.getData();
                        int code = orderLogisticsBeanResponseEntity.getCode();
                        // Code 1 carries a full trace and builds the timeline. Code 100 fills only
                        // the carrier and number, leaving the list empty. Any other code changes
                        // nothing on screen.
                        if (code == 1) {
                            //物流请求成功
                            initRv(data);
                        } else if (code == 100) {
                            //物流中
                            atlCompanyTv.setText(data.getDelivery_com());
                            // deliveryNum is kept in a field as well as shown, so the copy action
                            // can use it.
                            deliveryNum = data.getDelivery_num();
                            atlNumTv.setText(deliveryNum);
                        }

                    }
                }));

    }

    /**
     * 初始化 compact-rv
     *
     * @param data
     */
    private void initRv(OrderLogisticsBean data) {
        atlCompanyTv.setText(data.getDelivery_com());
        deliveryNum = data.getDelivery_num();
        atlNumTv.setText(deliveryNum);
        // The entries are copied into a new list, and a new adapter is built on each reply with
        // code 1.
        List<OrderLogisticsBean.DataBean> list = new ArrayList<>();
        list.addAll(data.getData());
        OrderLogisticsAdapter adapter = new OrderLogisticsAdapter(list);
        atlTimelineTv.setLayoutManager(new LinearLayoutManager(mContext));
        atlTimelineTv.setAdapter(adapter);
    }


    @OnClick(R.id.atl_num_tv)
    public void onViewClicked() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the number as plain text with an empty label, using whatever deliveryNum the last
        // reply set.
        ClipData clipData = ClipData.newPlainText("", deliveryNum);
        clipboardManager.setPrimaryClip(clipData);
    }
}
