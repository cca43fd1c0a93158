/*
 * Binds BrandIndexFragment to its inflated layout for ButterKnife. The constructor looks up each
 * required view, stores it in the fragment's fields, and routes clicks on five views to
 * onViewClicked. unbind undoes both steps, nulling the fields and removing the listeners. It may
 * run only once per binding.
 */
package com.torsaza.xianghuihui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class BrandIndexFragment_ViewBinding implements Unbinder {
  private BrandIndexFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. Four of them are
   * layout containers that have no field in the fragment.
   */
  private View comprehensiveView;
  private View searchLayoutView;
  private View salesLayoutView;
  private View priceLayoutView;
  private View newLayoutView;

  @UiThread
  public BrandIndexFragment_ViewBinding(final BrandIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.brandindex_comprehensive_tv, "field 'brandindexComprehensiveTv' and method 'onViewClicked'");
    target.brandindexComprehensiveTv = Utils.castView(view, R.id.brandindex_comprehensive_tv, "field 'brandindexComprehensiveTv'", TextView.class);
    comprehensiveView = view;
    // A debounced click that follows another too soon is dropped, so a quick double tap starts one
    // request and not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.brandindexSalesTv = Utils.findRequiredViewAsType(source, R.id.brandindex_sales_tv, "field 'brandindexSalesTv'", TextView.class);
    target.brandindexSalesUpIv = Utils.findRequiredViewAsType(source, R.id.brandindex_sales_up_iv, "field 'brandindexSalesUpIv'", ImageView.class);
    target.brandindexSalesDownIv = Utils.findRequiredViewAsType(source, R.id.brandindex_sales_down_iv, "field 'brandindexSalesDownIv'", ImageView.class);
    target.brandindexPriceTv = Utils.findRequiredViewAsType(source, R.id.brandindex_price_tv, "field 'brandindexPriceTv'", TextView.class);
    target.brandindexPriceUpIv = Utils.findRequiredViewAsType(source, R.id.brandindex_price_up_iv, "field 'brandindexPriceUpIv'", ImageView.class);
    target.brandindexPriceDownIv = Utils.findRequiredViewAsType(source, R.id.brandindex_price_down_iv, "field 'brandindexPriceDownIv'", ImageView.class);
    target.brandindexNewTv = Utils.findRequiredViewAsType(source, R.id.brandindex_new_tv, "field 'brandindexNewTv'", TextView.class);
    target.brandindexNewUpIv = Utils.findRequiredViewAsType(source, R.id.brandindex_new_up_iv, "field 'brandindexNewUpIv'", ImageView.class);
    target.brandindexNewDownIv = Utils.findRequiredViewAsType(source, R.id.brandindex_new_down_iv, "field 'brandindexNewDownIv'", ImageView.class);
    target.brandIndexRv = Utils.findRequiredViewAsType(source, R.id.brand_index_rv, "field 'brandIndexRv'", RecyclerView.class);
    // The search and sort containers take clicks but are not stored in the fragment, so only the
    // listener is set.
    view = Utils.findRequiredView(source, R.id.brandindex_search_layout, "method 'onViewClicked'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brandindex_sales_layout, "method 'onViewClicked'");
    salesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brandindex_price_layout, "method 'onViewClicked'");
    priceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brandindex_new_layout, "method 'onViewClicked'");
    newLayoutView = view;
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
    // Reading target into a local and clearing the field makes a second unbind fail with
    // IllegalStateException instead of nulling fields twice.
    BrandIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding on to views after its
    // view is destroyed.
    target.brandindexComprehensiveTv = null;
    target.brandindexSalesTv = null;
    target.brandindexSalesUpIv = null;
    target.brandindexSalesDownIv = null;
    target.brandindexPriceTv = null;
    target.brandindexPriceUpIv = null;
    target.brandindexPriceDownIv = null;
    target.brandindexNewTv = null;
    target.brandindexNewUpIv = null;
    target.brandindexNewDownIv = null;
    target.brandIndexRv = null;

    // Removing each listener drops its reference back to the fragment through the captured target.
    comprehensiveView.setOnClickListener(null);
    comprehensiveView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    salesLayoutView.setOnClickListener(null);
    salesLayoutView = null;
    priceLayoutView.setOnClickListener(null);
    priceLayoutView = null;
    newLayoutView.setOnClickListener(null);
    newLayoutView = null;
  }
}
