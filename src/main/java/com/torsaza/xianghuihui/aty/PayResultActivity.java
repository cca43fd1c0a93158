/*
 * Shows the result screen after a payment: receiver, mobile, address and the amount paid. When the
 * launching intent carries a "data" list of orders, the total is summed from their tot_price and
 * the contact details come from the first entry. Without that list, all four values are read from
 * the "pay" preferences that PayonlineActivity writes before a WeChat payment. One button opens
 * MyOrderActivity with tabpos 2, and the other closes this screen.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.OrderCreateBean;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.apr_receiverinfo_tv)
    TextView aprReceiverinfoTv;
    @BindView(R.id.apr_usermobile_tv)
    TextView aprUsermobileTv;
    @BindView(R.id.apr_address_tv)
    TextView aprAddressTv;
    @BindView(R.id.apr_totalmoney_tv)
    TextView aprTotalmoneyTv;

    private Context mContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Binding has to follow setContentView so the annotated views already exist.
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar mtoolbar = new CustomToolBar(this, toolbar);
        mtoolbar.setToolbarTitle("付款结果");
        mtoolbar.setLeftBack();
        mtoolbar.setBottomLineVisibility(View.VISIBLE);

        Intent intent = getIntent();
        ArrayList<OrderCreateBean> data = intent.getParcelableArrayListExtra("data");
        // A non-null list must hold at least one order, because data.get(0) below supplies the
        // contact fields.
        if(data != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (OrderCreateBean bean:
                    data) {
                // Each tot_price must parse as a double, or parseDouble throws. For example,
                // "12.5" and "3" give 15.5. The sum is kept in BigDecimal, so "10.1" and "10.2"
                // give 20.3 without binary rounding.
                double price = Double.parseDouble(bean.getTot_price());
                total = total.add(BigDecimal.valueOf(price));
            }
            //基本信息：data.get(0)
            OrderCreateBean orderCreateBean = data.get(0);
            aprReceiverinfoTv.setText(orderCreateBean.getReceiver());
            aprUsermobileTv.setText(orderCreateBean.getMobile());
            aprAddressTv.setText(orderCreateBean.getAddress());
            // Each price keeps its double text, so 20 becomes "20.0" and 15.5 becomes "15.5".
            String s = String.valueOf(total);
            aprTotalmoneyTv.setText("实付：￥" + s);
        } else{
            // Fallback path: the values are shown exactly as stored. The total is therefore the
            // text PayonlineActivity saved from String.valueOf of its BigDecimal sum, for example
            // "15.5".
            Sp sp = Sp.getSp(mContext, "pay");
            String name = sp.get("name");
            String mobile = sp.get("mobile");
            String address = sp.get("address");
            String total = sp.get("total");
            aprReceiverinfoTv.setText(name);
            aprUsermobileTv.setText(mobile);
            aprAddressTv.setText(address);

            aprTotalmoneyTv.setText("实付：￥" + total);
        }

    }

    @OnClick({R.id.apr_checkorder_tv, R.id.apr_continue_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apr_checkorder_tv: //查看订单
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("tabpos",2));
                break;
            case R.id.apr_continue_tv://继续购物
                // Only finishes this screen. On Alipay success, PayonlineActivity has already
                // finished itself after starting this one.
                finish();
                break;
        }
    }


}
