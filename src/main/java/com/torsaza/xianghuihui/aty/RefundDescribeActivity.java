/*
 * Shows the return instructions for one order. onCreate reads the order id from the launching
 * intent, binds the views and sets up the toolbar. initView then asks the server for the return
 * address, receiver, phone and remark, and fills four text views when the reply arrives. initRv
 * fills a vertical list with the three fixed guide sentences from arrs. The request needs both the
 * stored user token and oid, so oid is read before initView runs.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.AfterBuyGuideAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AfterBuyGuideBean;
import com.torsaza.xianghuihui.bean.RefundDeclareBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;

import retrofit2.Retrofit;

import rx.Observable;

public class RefundDescribeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ard_refundaddr_tv)
    TextView ardRefundaddrTv;
    @BindView(R.id.ard_receiver_tv)
    TextView ardReceiverTv;
    @BindView(R.id.ard_mobile_tv)
    TextView ardMobileTv;
    @BindView(R.id.ard_describe_tv)
    TextView ardDescribeTv;
    @BindView(R.id.ard_business_describe_rv)
    RecyclerView ardBusinessDescribeRv;
    private Context mContext;
    /**
     * Order id taken from the "oid" intent extra; it is -1 when the extra is absent.
     */
    private int oid;
    private ArrayList<AfterBuyGuideBean> guidelist;
    private AfterBuyGuideAdapter guideAdapter;
    /**
     * Fixed guide texts for the list, one row per entry, shown in this order.
     */
    private String[] arrs = new String[]{"未与商家协商一致,请勿使用到付或者平邮,以免商家拒签货物", "请填写真实退货物流信息,逾期未填写,退货申请将会自动关闭", "请保证商品的完整性,不影响商品的二次销售,否则将影响退货哦"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_describe);
        ButterKnife.bind(this);
        mContext = this;
        oid = getIntent().getIntExtra("oid", -1);
        // Any id of zero or below, including the -1 default for a missing extra, makes the
        // activity finish instead of showing a valid order.
        if (oid <= 0) {
            finish();
        }
        CustomToolBar toolBar = new CustomToolBar(mContext,toolbar);
        toolBar.setToolbarTitle("退货说明");
        toolBar.setLeftBack();
        toolBar.setBottomLineVisibility(View.VISIBLE);
        // initView must run after ButterKnife.bind, because its reply callback writes into the
        // bound text views.
        initView();
        initRv();
    }

    /**
     * Wraps each string of arrs in an AfterBuyGuideBean, so the adapter gets three rows.
     * LinearLayoutManager defaults to a vertical list.
     */
    private void initRv() {
        guidelist = new ArrayList<>();
        for (int i= 0;i < arrs.length; i++) {
            AfterBuyGuideBean guideBean = new AfterBuyGuideBean();
            guideBean.setGuidetext(arrs[i]);
            guidelist.add(guideBean);
        }
        guideAdapter = new AfterBuyGuideAdapter(guidelist);
        ardBusinessDescribeRv.setLayoutManager(new LinearLayoutManager(mContext));
        ardBusinessDescribeRv.setAdapter(guideAdapter);
    }

    private void initView() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // The token is read from the "user" preferences, the same store RegisterActivity fills
        // after sign-up, and is sent together with the order id.
        Observable<ResponseEntity<RefundDeclareBean>> observable = userApi.getRefundDescribe(Sp.getSp(mContext, "user").get("token"),oid);
        RtHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<RefundDeclareBean>>() {
                    @Override
                    public void onNext(ResponseEntity<RefundDeclareBean> responseEntity) {
                        RefundDeclareBean data = responseEntity.getData();
                        // A reply without data leaves all four text views with whatever the layout
                        // gave them.
                        if (data != null) {
                            ardRefundaddrTv.setText(data.getReturn_address());
                            ardReceiverTv.setText(data.getReturn_name());
                            ardMobileTv.setText(data.getReturn_mobile());
                            ardDescribeTv.setText(data.getReturn_remark());
                        }
                    }
                }));
    }
}
