/*
 * Binds ExchangeHomeActivity's annotated views: the constructor finds each view under the given
 * root (the window's decor view for the one-argument form), casts it to its field's type, and
 * gives the three clickable views debouncing listeners that forward to onViewClicked. unbind nulls
 * every field, removes those listeners and drops the target; calling it a second time throws.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class ExchangeHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ExchangeHomeActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View aehGoodstateLayoutView;

  private View aehSubmitTvView;

  /**
   * The reason row has no field on the activity; this reference is the only one kept, so its
   * listener can be removed.
   */
  private View aehReasonLayoutView;

  @UiThread
  public ExchangeHomeActivity_ViewBinding(ExchangeHomeActivity target) {
    // Uses the decor view as root, so any view in the activity's window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeHomeActivity_ViewBinding(final ExchangeHomeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field when the id is absent or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.aehGoodpicIv = Utils.findRequiredViewAsType(source, R.id.aeh_goodpic_iv, "field 'aehGoodpicIv'", ImageView.class);
    target.aehGoodnameTv = Utils.findRequiredViewAsType(source, R.id.aeh_goodname_tv, "field 'aehGoodnameTv'", TextView.class);
    target.aehGooddescTv = Utils.findRequiredViewAsType(source, R.id.aeh_gooddesc_tv, "field 'aehGooddescTv'", TextView.class);
    target.aehGoodpriceTv = Utils.findRequiredViewAsType(source, R.id.aeh_goodprice_tv, "field 'aehGoodpriceTv'", TextView.class);
    target.aehGoodstateTv = Utils.findRequiredViewAsType(source, R.id.aeh_goodstate_tv, "field 'aehGoodstateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aeh_goodstate_layout, "field 'aehGoodstateLayout' and method 'onViewClicked'");
    target.aehGoodstateLayout = Utils.castView(view, R.id.aeh_goodstate_layout, "field 'aehGoodstateLayout'", LinearLayout.class);
    aehGoodstateLayoutView = view;
    // Suppresses repeated clicks arriving in quick succession, so one tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aehReasonTv = Utils.findRequiredViewAsType(source, R.id.aeh_reason_tv, "field 'aehReasonTv'", TextView.class);
    target.aehDetailreasonTv = Utils.findRequiredViewAsType(source, R.id.aeh_detailreason_tv, "field 'aehDetailreasonTv'", EditText.class);
    target.aehAtmostTv = Utils.findRequiredViewAsType(source, R.id.aeh_atmost_tv, "field 'aehAtmostTv'", TextView.class);
    target.aehRefunddescEt = Utils.findRequiredViewAsType(source, R.id.aeh_refunddesc_et, "field 'aehRefunddescEt'", EditText.class);
    target.aehImgRv = Utils.findRequiredViewAsType(source, R.id.aeh_img_rv, "field 'aehImgRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.aeh_submit_tv, "field 'aehSubmitTv' and method 'onViewClicked'");
    target.aehSubmitTv = Utils.castView(view, R.id.aeh_submit_tv, "field 'aehSubmitTv'", TextView.class);
    aehSubmitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aehRefundmoneyEt = Utils.findRequiredViewAsType(source, R.id.aeh_refundmoney_et, "field 'aehRefundmoneyEt'", EditText.class);
    // Bound for its click method only, so nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.aeh_reason_layout, "method 'onViewClicked'");
    aehReasonLayoutView = view;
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
    ExchangeHomeActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.aehGoodpicIv = null;
    target.aehGoodnameTv = null;
    target.aehGooddescTv = null;
    target.aehGoodpriceTv = null;
    target.aehGoodstateTv = null;
    target.aehGoodstateLayout = null;
    target.aehReasonTv = null;
    target.aehDetailreasonTv = null;
    target.aehAtmostTv = null;
    target.aehRefunddescEt = null;
    target.aehImgRv = null;
    target.aehSubmitTv = null;
    target.aehRefundmoneyEt = null;

    // Listeners are removed so the views no longer call into the unbound activity.
    aehGoodstateLayoutView.setOnClickListener(null);
    aehGoodstateLayoutView = null;
    aehSubmitTvView.setOnClickListener(null);
    aehSubmitTvView = null;
    aehReasonLayoutView.setOnClickListener(null);
    aehReasonLayoutView = null;
  }
}
