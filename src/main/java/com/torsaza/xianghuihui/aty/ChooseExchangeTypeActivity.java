/*
 * Shows the goods described by the "bundle" extra and offers two after-sale choices. Each choice
 * opens ExchangeHomeActivity with the same bundle, and the two differ only in a type extra of 1 or
 * 2.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.view.CustomToolBar;

/**
 * 选择售后方式。
 */
public class ChooseExchangeTypeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.acet_goodpic_iv)
    ImageView acetGoodpicIv;
    @BindView(R.id.acet_goodname_tv)
    TextView acetGoodnameTv;
    @BindView(R.id.acet_gooddesc_tv)
    TextView acetGooddescTv;
    @BindView(R.id.acet_goodnum_tv)
    TextView acetGoodnumTv;
    private Context mContext;
    /**
     * Kept after onCreate so the click handler can forward it unchanged to the next screen.
     */
    private Bundle bundle;

    /**
     * Goods id read from the bundle, with -1 when the key is absent.
     */
    private int gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exchange_type);
        ButterKnife.bind(this);

        mContext = this;

        CustomToolBar customToolBar = new CustomToolBar(mContext, toolbar);
        customToolBar.setToolbarTitle("选择服务类型");
        customToolBar.setLeftBack();
        customToolBar.setBottomLineVisibility(View.VISIBLE);

        // The caller must supply a "bundle" extra. Without it getBundleExtra returns null and the
        // getInt call below throws.
        bundle = getIntent().getBundleExtra("bundle");
        gid = bundle.getInt("gid", -1);

        initView(bundle);
    }

    private void initView(Bundle bundle) {
        // Fills the header from the string keys img, name, spec_style and price. A missing key
        // yields null for that view.
        GlideHelper.setDefaultImg(mContext, bundle.getString("img"), acetGoodpicIv);
        acetGoodnameTv.setText(bundle.getString("name"));
        acetGooddescTv.setText(bundle.getString("spec_style"));
        acetGoodnumTv.setText(bundle.getString("price"));
    }

    @OnClick({R.id.acet_refundonly_layout, R.id.acet_refundgoods_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acet_refundonly_layout://仅退款
                // Both branches forward the same bundle, and only the type value tells the next
                // screen which service was chosen.
                startActivity(new Intent(mContext, ExchangeHomeActivity.class).putExtra("type", 1).putExtra("bundle",bundle));
                break;
            case R.id.acet_refundgoods_layout://退货退款
                startActivity(new Intent(mContext, ExchangeHomeActivity.class).putExtra("type", 2).putExtra("bundle",bundle));
                break;
        }
    }
}
