/*
 * Wires SearchHomeActivity's fields to views in the given root and routes clicks on the back
 * layout, search text and delete icon to onViewClicked. Each of these goes through a
 * DebouncingOnClickListener. The constructor does all lookups at once, using Utils methods that
 * throw when an id is missing or has the wrong type. unbind nulls every field, detaches the three
 * listeners, and throws if called a second time.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.google.android.flexbox.FlexboxLayout;
import com.torsaza.xianghuihui.R;

public class SearchHomeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private SearchHomeActivity target;

  /**
   * Keeps the three clickable views so unbind can remove their listeners.
   */
  private View ashBackLayoutView;
  private View ashSearchTvView;
  private View ashDeleteHistoryIvView;

  @UiThread
  public SearchHomeActivity_ViewBinding(SearchHomeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHomeActivity_ViewBinding(final SearchHomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.ash_back_layout, "field 'ashBackLayout' and method 'onViewClicked'");
    target.ashBackLayout = Utils.castView(view, R.id.ash_back_layout, "field 'ashBackLayout'", RelativeLayout.class);
    ashBackLayoutView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ashSearchEt = Utils.findRequiredViewAsType(source, R.id.ash_search_et, "field 'ashSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ash_search_tv, "field 'ashSearchTv' and method 'onViewClicked'");
    target.ashSearchTv = Utils.castView(view, R.id.ash_search_tv, "field 'ashSearchTv'", TextView.class);
    ashSearchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ash_delete_history_iv, "field 'ashDeleteHistoryIv' and method 'onViewClicked'");
    target.ashDeleteHistoryIv = Utils.castView(view, R.id.ash_delete_history_iv, "field 'ashDeleteHistoryIv'", ImageView.class);
    ashDeleteHistoryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ashHistoryLayout = Utils.findRequiredViewAsType(source, R.id.ash_history_layout, "field 'ashHistoryLayout'", LinearLayout.class);
    target.ashHotSearchTv = Utils.findRequiredViewAsType(source, R.id.ash_hot_search_tv, "field 'ashHotSearchTv'", TextView.class);
    target.ashGuesslikeLayout = Utils.findRequiredViewAsType(source, R.id.ash_guesslike_layout, "field 'ashGuesslikeLayout'", LinearLayout.class);
    target.ashLikeRv = Utils.findRequiredViewAsType(source, R.id.ash_like_rv, "field 'ashLikeRv'", RecyclerView.class);
    target.ashHistoryFlexbox = Utils.findRequiredViewAsType(source, R.id.ash_history_flexbox, "field 'ashHistoryFlexbox'", FlexboxLayout.class);
    target.ashHotFlexbox = Utils.findRequiredViewAsType(source, R.id.ash_hot_flexbox, "field 'ashHotFlexbox'", FlexboxLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.ashLikeSeparatorView = Utils.findRequiredView(source, R.id.ash_like_separator_view, "field 'ashLikeSeparatorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeActivity target = this.target;
    // Guards against clearing twice, which would otherwise hit nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ashBackLayout = null;
    target.ashSearchEt = null;
    target.ashSearchTv = null;
    target.ashDeleteHistoryIv = null;
    target.ashHistoryLayout = null;
    target.ashHotSearchTv = null;
    target.ashGuesslikeLayout = null;
    target.ashLikeRv = null;
    target.ashHistoryFlexbox = null;
    target.ashHotFlexbox = null;
    target.ashLikeSeparatorView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    ashBackLayoutView.setOnClickListener(null);
    ashBackLayoutView = null;
    ashSearchTvView.setOnClickListener(null);
    ashSearchTvView = null;
    ashDeleteHistoryIvView.setOnClickListener(null);
    ashDeleteHistoryIvView = null;
  }
}
