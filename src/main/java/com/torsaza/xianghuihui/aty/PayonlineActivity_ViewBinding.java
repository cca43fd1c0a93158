/*
 * Binds PayonlineActivity's toolbar and seven TextViews from one root view, and sends clicks on
 * ap_alipay_layout and ap_wechat_layout to target.onViewClicked. unbind() later detaches both
 * listeners and clears every bound field.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class PayonlineActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private PayonlineActivity target;

  /**
   * Kept so unbind() can detach this view's click listener.
   */
  private View view2131296478;

  private View view2131296486;

  @UiThread
  public PayonlineActivity_ViewBinding(PayonlineActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayonlineActivity_ViewBinding(final PayonlineActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.apPaytimeTiptv = Utils.findRequiredViewAsType(source, R.id.ap_paytime_tiptv, "field 'apPaytimeTiptv'", TextView.class);
    target.apMoneyTv = Utils.findRequiredViewAsType(source, R.id.ap_money_tv, "field 'apMoneyTv'", TextView.class);
    target.apPaymoneyTv = Utils.findRequiredViewAsType(source, R.id.ap_paymoney_tv, "field 'apPaymoneyTv'", TextView.class);
    target.apUserinfoOnetv = Utils.findRequiredViewAsType(source, R.id.ap_userinfo_onetv, "field 'apUserinfoOnetv'", TextView.class);
    target.apUserinfoTwotv = Utils.findRequiredViewAsType(source, R.id.ap_userinfo_twotv, "field 'apUserinfoTwotv'", TextView.class);
    target.apUsermobileOnetv = Utils.findRequiredViewAsType(source, R.id.ap_usermobile_onetv, "field 'apUsermobileOnetv'", TextView.class);
    target.apHeaderTv = Utils.findRequiredViewAsType(source, R.id.ap_header_tv, "field 'apHeaderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ap_alipay_layout, "method 'onViewClicked'");
    view2131296478 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both layouts share this handler, so onViewClicked must tell them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_wechat_layout, "method 'onViewClicked'");
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayonlineActivity target = this.target;
    // A second unbind() throws instead of failing later on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.apPaytimeTiptv = null;
    target.apMoneyTv = null;
    target.apPaymoneyTv = null;
    target.apUserinfoOnetv = null;
    target.apUserinfoTwotv = null;
    target.apUsermobileOnetv = null;
    target.apHeaderTv = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
  }
}
