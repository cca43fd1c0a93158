/*
 * Binds OrderDetailActivity's views and click handlers by finding each one in a source view and
 * assigning it to a field on the activity. The one-argument constructor uses the window's decor
 * view as the source, so setContentView has to run before it. Every lookup is required, so a
 * missing or wrongly typed view makes construction throw. Four clickable views are kept in fields,
 * and each sends its clicks through a debouncing listener to the activity's onViewClicked. unbind
 * clears the activity's fields and those listeners, and it may run only once because a second call
 * throws.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * Kept so unbind can detach the listener set on aod_brand_layout. The next three fields do the
   * same for aod_ordercopy_tv, aod_onlineservice_tv and aod_phoneservice_tv.
   */
  private View view2131296454;

  private View view2131296467;

  private View view2131296465;

  private View view2131296470;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Passes the decor view as the source, so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source for the id and casts the result to the given class. The quoted
    // text names the field in the exception raised when the view is missing or is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.aodHeadertv = Utils.findRequiredViewAsType(source, R.id.aod_headertv, "field 'aodHeadertv'", TextView.class);
    target.aodHeaderiv = Utils.findRequiredViewAsType(source, R.id.aod_headeriv, "field 'aodHeaderiv'", ImageView.class);
    target.aodLogisticsInfotv = Utils.findRequiredViewAsType(source, R.id.aod_logistics_infotv, "field 'aodLogisticsInfotv'", TextView.class);
    target.aodLogisticsTimetv = Utils.findRequiredViewAsType(source, R.id.aod_logistics_timetv, "field 'aodLogisticsTimetv'", TextView.class);
    target.aodLogisticsLayout = Utils.findRequiredViewAsType(source, R.id.aod_logistics_layout, "field 'aodLogisticsLayout'", LinearLayout.class);
    target.aodUserNametv = Utils.findRequiredViewAsType(source, R.id.aod_user_nametv, "field 'aodUserNametv'", TextView.class);
    target.aodUserMobiletv = Utils.findRequiredViewAsType(source, R.id.aod_user_mobiletv, "field 'aodUserMobiletv'", TextView.class);
    target.aodUserAddresstv = Utils.findRequiredViewAsType(source, R.id.aod_user_addresstv, "field 'aodUserAddresstv'", TextView.class);
    target.aodUserinfoLayout = Utils.findRequiredViewAsType(source, R.id.aod_userinfo_layout, "field 'aodUserinfoLayout'", LinearLayout.class);
    target.aodBrandtv = Utils.findRequiredViewAsType(source, R.id.aod_brandtv, "field 'aodBrandtv'", TextView.class);
    target.aodOrderRv = Utils.findRequiredViewAsType(source, R.id.aod_order_rv, "field 'aodOrderRv'", RecyclerView.class);
    target.aodTransportfeetv = Utils.findRequiredViewAsType(source, R.id.aod_transportfeetv, "field 'aodTransportfeetv'", TextView.class);
    target.aodOrdernoTv = Utils.findRequiredViewAsType(source, R.id.aod_orderno_tv, "field 'aodOrdernoTv'", TextView.class);
    target.aodCreatetimeTv = Utils.findRequiredViewAsType(source, R.id.aod_createtime_tv, "field 'aodCreatetimeTv'", TextView.class);
    target.aodGoodstotalTv = Utils.findRequiredViewAsType(source, R.id.aod_goodstotal_tv, "field 'aodGoodstotalTv'", TextView.class);
    target.aodDiscountsTv = Utils.findRequiredViewAsType(source, R.id.aod_discounts_tv, "field 'aodDiscountsTv'", TextView.class);
    target.aodPaywayTv = Utils.findRequiredViewAsType(source, R.id.aod_payway_tv, "field 'aodPaywayTv'", TextView.class);
    target.aodTransportfeetwotv = Utils.findRequiredViewAsType(source, R.id.aod_transportfeetwotv, "field 'aodTransportfeetwotv'", TextView.class);
    target.aodTotalTv = Utils.findRequiredViewAsType(source, R.id.aod_total_tv, "field 'aodTotalTv'", TextView.class);
    target.aodContentLayout = Utils.findRequiredViewAsType(source, R.id.aod_content_layout, "field 'aodContentLayout'", ScrollView.class);
    // The clickable views are found without a cast because only setOnClickListener is needed on
    // them. The same local variable is reused for all four.
    view = Utils.findRequiredView(source, R.id.aod_brand_layout, "method 'onViewClicked'");
    view2131296454 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same method, which has to tell them apart by the id of the view
        // passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aod_ordercopy_tv, "method 'onViewClicked'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aod_onlineservice_tv, "method 'onViewClicked'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aod_phoneservice_tv, "method 'onViewClicked'");
    view2131296470 = view;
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
    OrderDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity even if a later step fails.
    this.target = null;

    // After unbind, any code that uses these fields sees null rather than a stale view.
    target.toolbar = null;
    target.aodHeadertv = null;
    target.aodHeaderiv = null;
    target.aodLogisticsInfotv = null;
    target.aodLogisticsTimetv = null;
    target.aodLogisticsLayout = null;
    target.aodUserNametv = null;
    target.aodUserMobiletv = null;
    target.aodUserAddresstv = null;
    target.aodUserinfoLayout = null;
    target.aodBrandtv = null;
    target.aodOrderRv = null;
    target.aodTransportfeetv = null;
    target.aodOrdernoTv = null;
    target.aodCreatetimeTv = null;
    target.aodGoodstotalTv = null;
    target.aodDiscountsTv = null;
    target.aodPaywayTv = null;
    target.aodTransportfeetwotv = null;
    target.aodTotalTv = null;
    target.aodContentLayout = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to target.
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
  }
}
