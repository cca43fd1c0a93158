/*
 * Connects RefundDetailActivity's view fields to its layout and routes six clickable views to the
 * activity's single onViewClicked(View) method. The constructor finds each view by id under the
 * given root and assigns it to the matching field. For a clickable view it also keeps the view in
 * a private field of this binder and installs a debouncing listener. unbind nulls every activity
 * field, detaches each stored listener and clears target first, so it can succeed only once.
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

public class RefundDetailActivity_ViewBinding implements Unbinder {
  private RefundDetailActivity target;

  /**
   * Click sources kept only so unbind can remove their listeners. Three of them, the declare
   * layout, the customer service text and the negotiate layout, have no field in the activity.
   */
  private View expressLayoutView;
  private View thirdTvView;
  private View secondTvView;
  private View refundDeclareLayoutView;
  private View customerServiceTvView;
  private View negotiateLayoutView;

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    // Without an explicit root the whole decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into its field if it has one,
    // stored here and then given a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ardTitletv = Utils.findRequiredViewAsType(source, R.id.ard_titletv, "field 'ardTitletv'", TextView.class);
    target.ardSubtitleTv = Utils.findRequiredViewAsType(source, R.id.ard_subtitle_tv, "field 'ardSubtitleTv'", TextView.class);
    target.ardContenttv = Utils.findRequiredViewAsType(source, R.id.ard_contenttv, "field 'ardContenttv'", TextView.class);
    target.ardExpressTv = Utils.findRequiredViewAsType(source, R.id.ard_express_tv, "field 'ardExpressTv'", TextView.class);
    target.ardExpressStatetv = Utils.findRequiredViewAsType(source, R.id.ard_express_statetv, "field 'ardExpressStatetv'", TextView.class);
    target.ardExpressTimetv = Utils.findRequiredViewAsType(source, R.id.ard_express_timetv, "field 'ardExpressTimetv'", TextView.class);
    // findRequiredView throws if the id is missing. castView then checks the view is a
    // LinearLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.ard_express_layout, "field 'ardExpressLayout' and method 'onViewClicked'");
    target.ardExpressLayout = Utils.castView(view, R.id.ard_express_layout, "field 'ardExpressLayout'", LinearLayout.class);
    expressLayoutView = view;
    // Every listener passes the clicked view itself, so onViewClicked has to tell the six sources
    // apart by id. The debouncing wrapper drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ardDescRv = Utils.findRequiredViewAsType(source, R.id.ard_desc_rv, "field 'ardDescRv'", RecyclerView.class);
    // The id ard_input_logisticstv fills the field ardThirdTv. Field and id names differ, so match
    // them by id when changing the layout.
    view = Utils.findRequiredView(source, R.id.ard_input_logisticstv, "field 'ardThirdTv' and method 'onViewClicked'");
    target.ardThirdTv = Utils.castView(view, R.id.ard_input_logisticstv, "field 'ardThirdTv'", TextView.class);
    thirdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ardGoodpicIv = Utils.findRequiredViewAsType(source, R.id.ard_goodpic_iv, "field 'ardGoodpicIv'", ImageView.class);
    target.ardGoodnameTv = Utils.findRequiredViewAsType(source, R.id.ard_goodname_tv, "field 'ardGoodnameTv'", TextView.class);
    target.ardGooddescTv = Utils.findRequiredViewAsType(source, R.id.ard_gooddesc_tv, "field 'ardGooddescTv'", TextView.class);
    target.ardRevocationReasontv = Utils.findRequiredViewAsType(source, R.id.ard_revocation_reasontv, "field 'ardRevocationReasontv'", TextView.class);
    target.ardRevocationMoneytv = Utils.findRequiredViewAsType(source, R.id.ard_revocation_moneytv, "field 'ardRevocationMoneytv'", TextView.class);
    target.ardRevocationNotv = Utils.findRequiredViewAsType(source, R.id.ard_revocation_notv, "field 'ardRevocationNotv'", TextView.class);
    target.ardRevocationTimetv = Utils.findRequiredViewAsType(source, R.id.ard_revocation_timetv, "field 'ardRevocationTimetv'", TextView.class);
    target.ardThreebuttonLayout = Utils.findRequiredViewAsType(source, R.id.ard_threebutton_layout, "field 'ardThreebuttonLayout'", LinearLayout.class);
    // In the same way, ard_revocation_tv is bound to the field ardSecondTv.
    view = Utils.findRequiredView(source, R.id.ard_revocation_tv, "field 'ardSecondTv' and method 'onViewClicked'");
    target.ardSecondTv = Utils.castView(view, R.id.ard_revocation_tv, "field 'ardSecondTv'", TextView.class);
    secondTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain findRequiredView with no type check, because the field is typed as a generic View.
    target.ardLineView = Utils.findRequiredView(source, R.id.ard_line_view, "field 'ardLineView'");
    target.ardExpressSublayout = Utils.findRequiredViewAsType(source, R.id.ard_express_sublayout, "field 'ardExpressSublayout'", LinearLayout.class);
    target.ardContentLayout = Utils.findRequiredViewAsType(source, R.id.ard_content_layout, "field 'ardContentLayout'", ScrollView.class);
    target.ardDescArrowIv = Utils.findRequiredViewAsType(source, R.id.ard_desc_arrow_iv, "field 'ardDescArrowIv'", ImageView.class);
    // From here on the clickable views get no activity field; only their listeners are wired.
    view = Utils.findRequiredView(source, R.id.ard_refund_declare_layout, "method 'onViewClicked'");
    refundDeclareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The customer service text is looked up only by its method binding, so removing it from the
    // layout makes this constructor throw.
    view = Utils.findRequiredView(source, R.id.ard_customerservice_tv, "method 'onViewClicked'");
    customerServiceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ard_negoiate_layout, "method 'onViewClicked'");
    negotiateLayoutView = view;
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
    RefundDetailActivity target = this.target;
    // Stops a second unbind before it reaches the click-source fields below, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected with the activity's layout, even while the
    // activity object itself is still referenced.
    target.toolbar = null;
    target.ardTitletv = null;
    target.ardSubtitleTv = null;
    target.ardContenttv = null;
    target.ardExpressTv = null;
    target.ardExpressStatetv = null;
    target.ardExpressTimetv = null;
    target.ardExpressLayout = null;
    target.ardDescRv = null;
    target.ardThirdTv = null;
    target.ardGoodpicIv = null;
    target.ardGoodnameTv = null;
    target.ardGooddescTv = null;
    target.ardRevocationReasontv = null;
    target.ardRevocationMoneytv = null;
    target.ardRevocationNotv = null;
    target.ardRevocationTimetv = null;
    target.ardThreebuttonLayout = null;
    target.ardSecondTv = null;
    target.ardLineView = null;
    target.ardExpressSublayout = null;
    target.ardContentLayout = null;
    target.ardDescArrowIv = null;

    // The anonymous listeners keep the final target, so removing them drops each view's path back
    // to the activity.
    expressLayoutView.setOnClickListener(null);
    expressLayoutView = null;
    thirdTvView.setOnClickListener(null);
    thirdTvView = null;
    secondTvView.setOnClickListener(null);
    secondTvView = null;
    refundDeclareLayoutView.setOnClickListener(null);
    refundDeclareLayoutView = null;
    customerServiceTvView.setOnClickListener(null);
    customerServiceTvView = null;
    negotiateLayoutView.setOnClickListener(null);
    negotiateLayoutView = null;
  }
}
