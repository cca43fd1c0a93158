/*
 * Lets the user cancel the order whose id arrives in the "oid" extra. On creation it requests the
 * list of cancellation reasons. Tapping the select row opens a picker over that list, and the
 * commit button sends the picked reason id in a cancel request. Two fields link these steps:
 * optionsItems, filled by the reason request and read by the picker, and reasonId, set by the
 * picker and read by commit. Commit therefore does nothing until reasons have loaded and one has
 * been picked. On success it opens ProgressCancleOActivity with the same oid and closes.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.CancleReasonBean;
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
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 取消订单。
 */
public class CancleOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aco_select_layout)
    LinearLayout acoSelectLayout;
    @BindView(R.id.aco_reason_tv)
    TextView acoReasonTv;
    @BindView(R.id.aco_commit_tv)
    TextView acoCommitTv;
    private Context mContext;
    /**
     * Cancellation reasons in server order. The picker indexes into this list by position, so a
     * row index maps straight back to a reason here.
     */
    private ArrayList<CancleReasonBean> optionsItems = new ArrayList<>();

    /**
     * Id of the order being cancelled. It is passed as the path argument of the cancel call and
     * forwarded to the progress screen.
     */
    private int oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_order);
        ButterKnife.bind(this);

        mContext = this;
        // A missing extra yields -1, so it falls into the zero-or-below check below together with
        // any non-positive id.
        oid = getIntent().getIntExtra("oid", -1);
        if (oid <= 0) {
            finish();
        }

        CustomToolBar customToolBar = new CustomToolBar(mContext, toolbar);
        customToolBar.setLeftBack();
        customToolBar.setToolbarTitle(getString(R.string.my_order));
        customToolBar.setBottomLineVisibility(View.VISIBLE);

        getReasons();
    }

    /**
     * Builds a UserApi from the network builder and asks for the reasons, passing the token kept
     * in the "user" store. The list is replaced only when the response data is non-null and
     * non-empty. An empty answer leaves optionsItems as it was, and while it stays empty the
     * select row has no effect.
     */
    private void getReasons() {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<CancleReasonBean>>> observable = userApi.cancleOrderReason(Sp.getSp(mContext, "user").get("token"));
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<CancleReasonBean>>>() {
                @Override
                public void onNext(ResponseEntity<List<CancleReasonBean>> cancleReasonBeanResponseEntity) {
                    List<CancleReasonBean> cancleReasonBeans = cancleReasonBeanResponseEntity.getData();
                    if (cancleReasonBeans != null && cancleReasonBeans.size() > 0) {
                        optionsItems.clear();
                        optionsItems.addAll(cancleReasonBeans);
                    }
                }
            }));

    }

    /**
     * Stays 0 until a reason is picked, and commit only proceeds when it is above 0.
     */
    private int reasonId;
    @OnClick({R.id.aco_select_layout, R.id.aco_commit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aco_select_layout:
                // Skips the picker while no reasons have arrived, so the selection callback never
                // indexes an empty list.
                if (optionsItems.size() != 0) {
                    showPicker();
                }
                break;
            case R.id.aco_commit_tv:
                if (reasonId > 0) {
                    cancleOrder();
                }
                break;
        }
    }


    private void cancleOrder() {
        Map<String, Object> params = new HashMap<>();
        // The reason goes in the request body as "cancel_id", and the order id goes as a separate
        // call argument.
        params.put("cancel_id", reasonId);

        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.cancleOrder(Sp.getSp(mContext, "user").get("token"), oid, params);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
            @Override
            public void onNext(ResponseEntity<Object> responseEntity) {
                // Hands the same oid to the progress screen and finishes, so going back does not
                // return to this form.
                startActivity(new Intent(mContext, ProgressCancleOActivity.class).putExtra("oid", oid));
                finish();
            }
        }));
    }

    private void showPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext,new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index into optionsItems. For example, picking the third
                // reason gives options1 = 2, and both the label and reasonId come from
                // optionsItems.get(2).
                acoReasonTv.setText(optionsItems.get(options1).getReason());
                reasonId = optionsItems.get(options1).getId();
            }
        }).setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setSubCalSize(18).build();

        pvOptions.setPicker(optionsItems);//添加数据
        pvOptions.show();
    }

}
