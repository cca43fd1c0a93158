/*
 * Confirms receipt of one order whose id arrives as the int extra "oid". The user can then open
 * that order's details or go on to rate the goods. Both buttons pass the id onward and close this
 * screen, so going back skips it.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.view.CustomToolBar;

public class ConfirmReceiveActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.acr_rv)
    RecyclerView acrRv;
    private Context mContext;

    private int oid; //订单号id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_receive);

        ButterKnife.bind(this);
        this.mContext = this;
        // A missing extra yields -1, so any id of zero or below closes the screen. finish() does
        // not return, so the toolbar below is still set up.
        oid = getIntent().getIntExtra("oid",-1);
        if (oid<=0 ){
            finish();
        }
        /* 初始化Toolbar */
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setToolbarTitle("确认收货");
        toolBar.setLeftBack();
    }

    @OnClick({R.id.acr_checkorder_tv, R.id.acr_evaluate_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acr_checkorder_tv:
                // The detail screen takes the id under the key "id", while the evaluation screen
                // below takes it under "oid".
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id",oid));
                finish();
                break;
            case R.id.acr_evaluate_tv:
                startActivity(new Intent(mContext,EvaluateGoodActivity.class).putExtra("oid",oid));
                finish();
                break;
        }
    }
}
