/*
 * Binds the search result screen's views to fields of a SearchResultActivity and routes their
 * clicks to it. The constructor looks up every view by id in one source tree, casts it to the
 * field's type and stores it. The nine clickable views also get a listener that forwards to the
 * activity's single onViewClicked(View). Those nine views are kept here as well, so unbind() can
 * null the activity's fields, detach every listener and then refuse a second call.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind() clears it.
   */
  private SearchResultActivity target;

  /**
   * Only views that received a click listener are kept, because unbind() must reach them again to
   * remove the listener.
   */
  private View asrBackLayoutView;
  private View asrSearchTvView;
  private View asrComprehensiveTvView;
  private View asrSalesLayoutView;
  private View asrPriceLayoutView;
  private View asrNewLayoutView;
  private View asrFilterLayoutView;
  private View asrdResetTvView;
  private View asrdSureTvView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Searches the whole window through its decor view, so every id bound below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and the description string names the field and method in that
    // error. The same view is then cast to the field's declared type, which fails if the layout
    // uses a different widget class.
    view = Utils.findRequiredView(source, R.id.asr_back_layout, "field 'asrBackLayout' and method 'onViewClicked'");
    target.asrBackLayout = Utils.castView(view, R.id.asr_back_layout, "field 'asrBackLayout'", RelativeLayout.class);
    asrBackLayoutView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the clicked view, so the activity has to
        // tell the buttons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field and no click handler are found and cast in one step.
    target.asrSearchEt = Utils.findRequiredViewAsType(source, R.id.asr_search_et, "field 'asrSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.asr_search_tv, "field 'asrSearchTv' and method 'onViewClicked'");
    target.asrSearchTv = Utils.castView(view, R.id.asr_search_tv, "field 'asrSearchTv'", TextView.class);
    asrSearchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asr_comprehensive_tv, "field 'asrComprehensiveTv' and method 'onViewClicked'");
    target.asrComprehensiveTv = Utils.castView(view, R.id.asr_comprehensive_tv, "field 'asrComprehensiveTv'", TextView.class);
    asrComprehensiveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.asrSalesUpIv = Utils.findRequiredViewAsType(source, R.id.asr_sales_up_iv, "field 'asrSalesUpIv'", ImageView.class);
    target.asrSalesDownIv = Utils.findRequiredViewAsType(source, R.id.asr_sales_down_iv, "field 'asrSalesDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.asr_sales_layout, "field 'asrSalesLayout' and method 'onViewClicked'");
    target.asrSalesLayout = Utils.castView(view, R.id.asr_sales_layout, "field 'asrSalesLayout'", LinearLayout.class);
    asrSalesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.asrPriceUpIv = Utils.findRequiredViewAsType(source, R.id.asr_price_up_iv, "field 'asrPriceUpIv'", ImageView.class);
    target.asrPriceDownIv = Utils.findRequiredViewAsType(source, R.id.asr_price_down_iv, "field 'asrPriceDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.asr_price_layout, "field 'asrPriceLayout' and method 'onViewClicked'");
    target.asrPriceLayout = Utils.castView(view, R.id.asr_price_layout, "field 'asrPriceLayout'", LinearLayout.class);
    asrPriceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.asrNewUpIv = Utils.findRequiredViewAsType(source, R.id.asr_new_up_iv, "field 'asrNewUpIv'", ImageView.class);
    target.asrNewDownIv = Utils.findRequiredViewAsType(source, R.id.asr_new_down_iv, "field 'asrNewDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.asr_new_layout, "field 'asrNewLayout' and method 'onViewClicked'");
    target.asrNewLayout = Utils.castView(view, R.id.asr_new_layout, "field 'asrNewLayout'", LinearLayout.class);
    asrNewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asr_filter_layout, "field 'asrFilterLayout' and method 'onViewClicked'");
    target.asrFilterLayout = Utils.castView(view, R.id.asr_filter_layout, "field 'asrFilterLayout'", LinearLayout.class);
    asrFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views, including the drawer ones below, come from the same source tree, so a missing
    // one fails construction just like the clickable views.
    target.asrResultRv = Utils.findRequiredViewAsType(source, R.id.asr_result_rv, "field 'asrResultRv'", RecyclerView.class);
    target.asrdLowEt = Utils.findRequiredViewAsType(source, R.id.asrd_low_et, "field 'asrdLowEt'", EditText.class);
    target.asrdHighEt = Utils.findRequiredViewAsType(source, R.id.asrd_high_et, "field 'asrdHighEt'", EditText.class);
    target.asrdBrandRv = Utils.findRequiredViewAsType(source, R.id.asrd_brand_rv, "field 'asrdBrandRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.asrd_reset_tv, "field 'asrdResetTv' and method 'onViewClicked'");
    target.asrdResetTv = Utils.castView(view, R.id.asrd_reset_tv, "field 'asrdResetTv'", TextView.class);
    asrdResetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asrd_sure_tv, "field 'asrdSureTv' and method 'onViewClicked'");
    target.asrdSureTv = Utils.castView(view, R.id.asrd_sure_tv, "field 'asrdSureTv'", TextView.class);
    asrdSureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drawer layout is looked up last, but it is found by id like the rest, so the order has
    // no effect on lookup.
    target.asrDrawerLayout = Utils.findRequiredViewAsType(source, R.id.asr_drawer_layout, "field 'asrDrawerLayout'", DrawerLayout.class);
    target.asrSearchFilterLayout = Utils.findRequiredViewAsType(source, R.id.asr_search_filter_layout, "field 'asrSearchFilterLayout'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call super, because this method clears the base fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second call fails here rather than hitting the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call takes the exception path.
    this.target = null;

    // After this point the activity's view fields are null, so its code must not touch them once
    // bindings are released.
    target.asrBackLayout = null;
    target.asrSearchEt = null;
    target.asrSearchTv = null;
    target.asrComprehensiveTv = null;
    target.asrSalesUpIv = null;
    target.asrSalesDownIv = null;
    target.asrSalesLayout = null;
    target.asrPriceUpIv = null;
    target.asrPriceDownIv = null;
    target.asrPriceLayout = null;
    target.asrNewUpIv = null;
    target.asrNewDownIv = null;
    target.asrNewLayout = null;
    target.asrFilterLayout = null;
    target.asrResultRv = null;
    target.asrdLowEt = null;
    target.asrdHighEt = null;
    target.asrdBrandRv = null;
    target.asrdResetTv = null;
    target.asrdSureTv = null;
    target.asrDrawerLayout = null;
    target.asrSearchFilterLayout = null;

    // Each anonymous listener captures the activity, so detaching it keeps the view from holding
    // the activity after unbinding.
    asrBackLayoutView.setOnClickListener(null);
    asrBackLayoutView = null;
    asrSearchTvView.setOnClickListener(null);
    asrSearchTvView = null;
    asrComprehensiveTvView.setOnClickListener(null);
    asrComprehensiveTvView = null;
    asrSalesLayoutView.setOnClickListener(null);
    asrSalesLayoutView = null;
    asrPriceLayoutView.setOnClickListener(null);
    asrPriceLayoutView = null;
    asrNewLayoutView.setOnClickListener(null);
    asrNewLayoutView = null;
    asrFilterLayoutView.setOnClickListener(null);
    asrFilterLayoutView = null;
    asrdResetTvView.setOnClickListener(null);
    asrdResetTvView = null;
    asrdSureTvView.setOnClickListener(null);
    asrdSureTvView = null;
  }
}
