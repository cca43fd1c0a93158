/*
 * Order confirmation screen. It receives the chosen cart entries in the "data" extra and turns
 * them into a cart_id/num JSON array. That array is sent with getGoodsBuy, whose answer fills the
 * address header, the price total and the per-group RecyclerView. Choosing an address in
 * AddressManageActivity returns an id and reruns getGoodsBuy with the same JSON. Submitting builds
 * one JSON object per row from its goods ids and the remark typed into that row, then calls
 * createOrder. On success it flags the cart for refresh and opens PayonlineActivity with the
 * created orders.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.CreateOrderAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AddressBean;
import com.torsaza.xianghuihui.bean.GoodsBuyBean;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.bean.TempGoodsBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 订单确认。
 */
public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aco_name_tv)
    TextView acoNameTv;
    @BindView(R.id.aco_mobile_tv)
    TextView acoMobileTv;
    @BindView(R.id.aco_address_tv)
    TextView acoAddressTv;
    @BindView(R.id.aco_default_tagtv)
    TextView acoDefaultTagtv;
    @BindView(R.id.aco_address_tiptv)
    TextView acoAddressTiptv;
    @BindView(R.id.aco_address_layout)
    LinearLayout acoAddressLayout;
    @BindView(R.id.aco_order_rv)
    RecyclerView acoOrderRv;
    @BindView(R.id.aco_goods_totaltv)
    TextView acoGoodsTotaltv;
    @BindView(R.id.aco_sum_tv)
    TextView acoSumTv;
    private Context mContext;

    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int REQUEST_ADDRESS_ID = 0x1001;
    /**
     * Rows shown by the adapter, one per cart_list entry. The adapter holds this same list, so it
     * is cleared and refilled in place and then notifyDataSetChanged is called.
     */
    private ArrayList<GoodsBuyBean.CartListBean> mlist = new ArrayList<>();
    private CreateOrderAdapter madapter;
    /**
     * Stays 0 until the server response or the address picker supplies one. It is sent with
     * getGoodsBuy, and submitting requires it to be above 0.
     */
    private int addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);

        mContext = this;

        CustomToolBar customToolBar = new CustomToolBar(this, toolbar);
        customToolBar.setToolbarTitle(getString(R.string.confirm_order));
        customToolBar.setLeftBack();
        customToolBar.setBottomLineVisibility(View.VISIBLE);

        // The caller must pass "data". getParcelableArrayListExtra returns null when it is absent,
        // and the size() call below would then throw.
        ArrayList<TempGoodsBean> intentData = getIntent().getParcelableArrayListExtra("data");


        // Counts list entries, not quantities. For example, three entries with num 2 each still
        // show 一共3件商品.
        acoGoodsTotaltv.setText("一共" + intentData.size() + "件商品");

        // Each entry becomes {"cart_id":id,"num":num}, and two entries give a two-object array. If
        // a put throws, that entry is left out of the array because it is added only after both
        // puts succeed.
        JSONArray jsonArray = new JSONArray();
        for (TempGoodsBean tempGoodsBean : intentData) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cart_id",tempGoodsBean.getId());
                jsonObject.put("num",tempGoodsBean.getNum());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("ss",jsonArray.toString());





        // Runs before the request so that madapter exists by the time onNext calls
        // notifyDataSetChanged.
        initRv();
        // Stored so an address change can rerun the same request with the new addressId.
        this.cartidnumJson = jsonArray.toString();
        getgoodsbuy(cartidnumJson);

    }

    private void initRv() {
        acoOrderRv.setLayoutManager(new LinearLayoutManager(mContext));
        madapter = new CreateOrderAdapter(mlist);
        // Binding the adapter to the RecyclerView is what submitOrder relies on when it fetches
        // each row's EditText through getViewByPosition.
        madapter.bindToRecyclerView(acoOrderRv);
        acoOrderRv.setAdapter(madapter);
    }

    private void getgoodsbuy(String cartJson) {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<GoodsBuyBean>> observable = userApi.getGoodsBuy(Sp.getSp(mContext, "user").get("token"), cartJson, addressId);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<GoodsBuyBean>>() {
            @Override
            public void onNext(ResponseEntity<GoodsBuyBean> goodsBuyBeanResponseEntity) {
                GoodsBuyBean goodsBuyBean = goodsBuyBeanResponseEntity.getData();
                if (goodsBuyBean != null) {
                    // Clearing first makes a reload after an address change replace the rows
                    // instead of appending a second copy.
                    mlist.clear();
                    GoodsBuyBean.AddressBean address = goodsBuyBean.getAddress();
                    if (address!=null){
                        // The server's address fills addressId, so an order can be submitted
                        // without opening the picker. When no address comes back, the header and
                        // addressId keep their previous state.
                        addressId = address.getId();
                        acoAddressLayout.setVisibility(View.VISIBLE);
                        acoAddressTiptv.setVisibility(View.GONE);
                        acoNameTv.setText(address.getReceiver());
                        acoMobileTv.setText(address.getMobile());
                        // Joined as province, city, then street, with single spaces between them.
                        StringBuilder addrss = new StringBuilder(address.getProvince_name());
                        addrss.append(" ").append(address.getCity_name()).append(" ").append(address.getAddress());
                        acoAddressTv.setText(addrss);
                    }

                    // Total is the sum over rows of goods price plus freight. For example, rows of
                    // 100 + 10 and 50 + 0 give 160.0, which String.valueOf shows as "160.0".
                    float totalprice = 0;
                    for (GoodsBuyBean.CartListBean cartListBean : goodsBuyBean.getCart_list()) {
                        totalprice += cartListBean.getTotal_goods_price() + cartListBean.getTotal_freight();
                    }
                    acoSumTv.setText(String.valueOf(totalprice));

                    mlist.addAll(goodsBuyBean.getCart_list());
                    madapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private String cartidnumJson;

    private void getDefaultAddr() {
        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<AddressBean>>> observable = userApi.getAddressList(Sp.getSp(mContext, "user").get("token"), Sp.getSp(mContext, "user").getInt("uid"));
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<AddressBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<AddressBean>> addressBeanResponseEntity) {
                if (addressBeanResponseEntity.getData() != null) {
                    for (AddressBean addressBean : addressBeanResponseEntity.getData()) {
                        if (addressBean.getDefault_state() == 1) {
                        }
                    }
                }
            }


        }));
    }


    @OnClick({R.id.aco_selectaddr_layout, R.id.aco_submitorder_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aco_selectaddr_layout://地址管理。
                startActivityForResult(new Intent(mContext, AddressManageActivity.class), REQUEST_ADDRESS_ID);
                break;
            case R.id.aco_submitorder_tv://提交订单。
                // Blocks submission until an address id above 0 is known, whether it came from the
                // server or from the picker's result.
                if (addressId <= 0) {
                    Toast.makeText(mContext, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    submitOrder();
                }
                break;
        }
    }

    /**
     * Builds one object per row, in row order, of the form {"cart_arr":[goods
     * ids],"buyer_remark":remark}. A row with goods ids 11 and 12 and remark " ok " gives
     * {"cart_arr":[11,12],"buyer_remark":"ok"} after trim.
     */
    private void submitOrder() {
        JSONArray fullarr = new JSONArray();

        for (int i = 0; i < mlist.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // The remark is read from row i's own EditText in the list, so each group sends the
            // text typed in its row.
            EditText item_co_messageet = (EditText) madapter.getViewByPosition(i, R.id.item_co_messageet);

            List<GoodsBuyBean.CartListBean.GoodsBean> goodsBeans = mlist.get(i).getGoods();

            for (GoodsBuyBean.CartListBean.GoodsBean goodsBean : goodsBeans) {
                jsonArray.put(goodsBean.getId());

            }

            try {
                jsonObject.put("cart_arr",jsonArray);
                jsonObject.put("buyer_remark",item_co_messageet.getText().toString().trim());
                fullarr.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        Novate novate = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<OrderCreateBean>>> observable = userApi.createOrder(Sp.getSp(mContext, "user").get("token"), fullarr.toString(), addressId);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<List<OrderCreateBean>>>(new SubscriberOnNextListener<ResponseEntity<List<OrderCreateBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<OrderCreateBean>> listResponseEntity) {
                // This shared flag is raised only on success, just before leaving this screen.
                App.isrefreshCart = true;
                // The cast requires the response list to be an ArrayList, which
                // putParcelableArrayListExtra needs.
                ArrayList<OrderCreateBean> data = (ArrayList<OrderCreateBean>) listResponseEntity.getData();

                startActivity(new Intent(mContext, PayonlineActivity.class).putParcelableArrayListExtra("data", data));
                finish();
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is handled. A cancelled picker leaves the
        // address and the rows as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS_ID) {
            // Falls back to -1 when the id is absent, which keeps submission blocked by the check
            // above 0.
            addressId = data.getIntExtra("id", -1);

            // A default flag of 1 shows the default tag, and any other value hides it.
            int aDefault = data.getIntExtra("default", 0);
            if (aDefault == 1) {
                acoDefaultTagtv.setVisibility(View.VISIBLE);
            } else {
                acoDefaultTagtv.setVisibility(View.GONE);
            }
            // Reruns the price request with the stored cart JSON and the new addressId. If the
            // response carries an address, onNext sets addressId again from that response.
            getgoodsbuy(cartidnumJson);


        }
    }
}
