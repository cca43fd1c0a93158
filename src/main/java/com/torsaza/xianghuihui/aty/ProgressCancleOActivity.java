/*
 * Lists the progress entries of one order cancellation and opens a customer-service chat from the
 * same screen. The order id comes from the "oid" intent extra. onCreate sets up the RecyclerView
 * and its adapter over mlist, then getNetData requests the entries, appends the reply to mlist and
 * notifies the adapter. The chat button sends the user's nickname, gender, mobile and avatar from
 * the "user" store as client info, along with a fixed set of empty order fields.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.ProgressCancleOAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.CancleOProgressBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class ProgressCancleOActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.apco_rv)
    RecyclerView apcoRv;
    @BindView(R.id.apco_cs_tv)
    TextView apcoCsTv;


    private ProgressCancleOAdapter madapter;
    private Context mContext;
    /**
     * -1 when the extra is absent.
     */
    private int oid;
    /**
     * Set on the first chat click; later clicks reuse the cached profile fields without reading
     * the store again.
     */
    private boolean init ;
    private String nick,gender,mobile,avator;
    /**
     * Passed to ProgressCancleOAdapter in initRv; getNetData appends to it and then notifies the
     * adapter.
     */
    private List<CancleOProgressBean> mlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_cancle_o);
        ButterKnife.bind(this);
        mContext = this;
        oid = getIntent().getIntExtra("oid",-1);
        // A missing or non-positive id finishes the activity.
        if (oid <=0){
            finish();
        }
        CustomToolBar bar = new CustomToolBar(mContext,toolbar);
        bar.setBottomLineVisibility(View.VISIBLE);
        bar.setToolbarTitle("进度");
        bar.setLeftBack();
        // initRv must come first, because getNetData's reply notifies madapter, which initRv
        // creates.
        initRv();
        getNetData();
    }

    private void getNetData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<CancleOProgressBean>>>  observable = userApi.cancleOrderProgress(Sp.getSp(mContext,"user").get("token"),oid);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<CancleOProgressBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<CancleOProgressBean>> responseEntity) {
                List<CancleOProgressBean> data = responseEntity.getData();
                // A null or empty list leaves the screen unchanged. Entries are appended, so a
                // second call would add them again.
                if (data != null && data.size()>0){
                    mlist.addAll(data);
                    madapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void initRv() {
        madapter = new ProgressCancleOAdapter(mlist);
        apcoRv.setLayoutManager(new LinearLayoutManager(mContext));
        apcoRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 px of space below every item.
                outRect.bottom += 20;
            }
        });
        apcoRv.setAdapter(madapter);
    }

    @OnClick(R.id.apco_cs_tv)
    public void onViewClicked() {
        Sp user = Sp.getSp(mContext, "user");
        if (!init){
            nick = user.get("nick");
            // Stored sex 1 maps to male, 0 to female and any other value to unset, as on the
            // profile screen.
            gender = user.getInt("sex") == 1 ? "男" :user.getInt("sex") == 0 ?"女" : "未设置";
            mobile = user.get("mobile");
            avator = user.get("head");
            init = true;
        }
        HashMap<String, String> clientInfo = new HashMap<>();
        // An empty name, mobile or avatar is replaced by the guest placeholder.
        clientInfo.put("name", TextUtils.isEmpty(nick)?"游客":nick);
        clientInfo.put("gender",gender);
        clientInfo.put("tel", TextUtils.isEmpty(mobile)?"游客":mobile);
        clientInfo.put("avatar", TextUtils.isEmpty(avator)?"游客":avator);
        // The order-related fields are always sent as empty strings.
        clientInfo.put("商品名", "");
        clientInfo.put("品牌名", "");
        clientInfo.put("货号", "");
        clientInfo.put("总支付", "");
        clientInfo.put("订单号", "");
        clientInfo.put("订单态", "");
        clientInfo.put("快递单", "");
        clientInfo.put("收货人", "");
        clientInfo.put("收货地", "");
        clientInfo.put("收货电", "");
        clientInfo.put("退货单", "");
        clientInfo.put("退货态", "");
        // The image loader is registered before the chat intent is built.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        int uid = user.getInt("uid");
        String customId;
        // A uid above 0 identifies the visitor; otherwise the push registration ID is used as the
        // custom id.
        if (uid>0){
            customId = String.valueOf(uid);
        }else {
            customId = JPushInterface.getRegistrationID(mContext);
        }
        Intent intent = new MQIntentBuilder(mContext)
              .setCustomizedId(customId)
              .updateClientInfo(clientInfo)
              .build();
        startActivity(intent);
    }
}
