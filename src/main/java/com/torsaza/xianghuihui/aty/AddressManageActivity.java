/*
 * Lists the user's saved addresses and serves as both a manager and a picker. Tapping an item's
 * select area returns that address's id and default state to the caller and closes the screen.
 * Tapping its edit area opens AddNewAddressActivity with the address, and the toolbar's right-hand
 * text opens it empty. onResume refetches the list every time, so changes made on the add or edit
 * screen show up on return.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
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
import com.torsaza.xianghuihui.adapter.AddressManageAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AddressBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class AddressManageActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aam_rv)
    RecyclerView aamRv;


    private Context mContext;
    private AddressManageAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; click handlers index into it by adapter position, so it
     * must hold the same rows the adapter shows.
     */
    private List<AddressBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        mContext = AddressManageActivity.this;
        CustomToolBar customToolBar = new CustomToolBar(this, toolbar);
        customToolBar.setToolbarTitle(getString(R.string.address_manage));
        customToolBar.setBottomLineVisibility(View.VISIBLE);
        customToolBar.setLeftBack();
        customToolBar.setRightText(getString(R.string.addnewaddress), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressManageActivity.this, AddNewAddressActivity.class));
            }
        });
        initRv();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, not only in onCreate, picks up addresses added, edited or deleted on
        // the next screen.
        getAddrList();
    }

    private void getAddrList() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<AddressBean>>> observable = userApi.getAddressList
                (Sp.getSp(mContext,"user").get("token"),Sp.getSp(mContext,"user").getInt("uid"));
        RtHttp.<ResponseEntity<List<AddressBean>>>with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<AddressBean>>>() {

                    @Override
                    public void onNext(ResponseEntity<List<AddressBean>> responseEntity) {
                        // A response with null data leaves the current list as it is.
                        if(responseEntity.getData()!=null){
                            mList.clear();
                            mList.addAll(responseEntity.getData());
                            // Passes the same list instance the adapter already holds, so the
                            // adapter and click handlers keep reading one shared list.
                            mAdapter.setNewData(mList);
                        }

                    }
                })
        );
    }

    private void initRv() {
        mAdapter = new AddressManageAdapter(mList);
        aamRv.setLayoutManager(new LinearLayoutManager(this));
        aamRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, LinearLayoutManager.VERTICAL));
        aamRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean addressBean = mList.get(position);
                if (view.getId() == R.id.item_addr_select_layout) {
                    //返回所选地址的id与默认状态
                    setResult(Activity.RESULT_OK, new Intent().putExtra("id", addressBean.getId()).putExtra("default", addressBean.getDefault_state()));
                    finish();
                }
                // The two checks are separate, but a clicked view has one id, so only one branch
                // runs.
                if (view.getId() == R.id.item_addr_edit_layout) {
                    //编辑地址
                    startActivity(new Intent(mContext, AddNewAddressActivity.class)
                            .putExtra("data", addressBean));
                }
            }
        });
    }


}
