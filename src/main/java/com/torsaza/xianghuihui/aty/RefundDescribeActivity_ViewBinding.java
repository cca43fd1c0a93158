/*
 * Connects RefundDescribeActivity's six annotated view fields to views in its layout, and releases
 * them again in unbind. The one-argument constructor searches the window's decor view, so the
 * activity must have set its content view first. unbind clears target before nulling the fields,
 * which makes a second call fail.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class RefundDescribeActivity_ViewBinding implements Unbinder {
  private RefundDescribeActivity target;

  @UiThread
  public RefundDescribeActivity_ViewBinding(RefundDescribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDescribeActivity_ViewBinding(RefundDescribeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all six views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ardRefundaddrTv = Utils.findRequiredViewAsType(source, R.id.ard_refundaddr_tv, "field 'ardRefundaddrTv'", TextView.class);
    target.ardReceiverTv = Utils.findRequiredViewAsType(source, R.id.ard_receiver_tv, "field 'ardReceiverTv'", TextView.class);
    target.ardMobileTv = Utils.findRequiredViewAsType(source, R.id.ard_mobile_tv, "field 'ardMobileTv'", TextView.class);
    target.ardDescribeTv = Utils.findRequiredViewAsType(source, R.id.ard_describe_tv, "field 'ardDescribeTv'", TextView.class);
    target.ardBusinessDescribeRv = Utils.findRequiredViewAsType(source, R.id.ard_business_describe_rv, "field 'ardBusinessDescribeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDescribeActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ardRefundaddrTv = null;
    target.ardReceiverTv = null;
    target.ardMobileTv = null;
    target.ardDescribeTv = null;
    target.ardBusinessDescribeRv = null;
  }
}
