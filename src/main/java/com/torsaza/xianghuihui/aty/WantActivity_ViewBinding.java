/*
 * Binds WantActivity's views: it looks up each id in the source view, stores the result in the
 * activity's fields, and gives the three clickable views debounced listeners that forward to
 * onViewClicked. The clicked views are kept in fields so that unbind can detach their listeners
 * and clear every activity reference.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class WantActivity_ViewBinding implements Unbinder {
  private WantActivity target;

  /**
   * These keep the views that received listeners, so unbind can remove the listeners without
   * looking up ids again.
   */
  private View view2131297475;

  private View view2131297476;

  private View view2131297477;

  @UiThread
  public WantActivity_ViewBinding(WantActivity target) {
    // Without an explicit root, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WantActivity_ViewBinding(final WantActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when a required id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.want_back_iv, "field 'wantBackIv' and method 'onViewClicked'");
    target.wantBackIv = Utils.castView(view, R.id.want_back_iv, "field 'wantBackIv'", RelativeLayout.class);
    view2131297475 = view;
    // The debouncing listener drops clicks that arrive in quick succession before passing the view
    // on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.want_brand_tv, "field 'wantBrandTv' and method 'onViewClicked'");
    target.wantBrandTv = Utils.castView(view, R.id.want_brand_tv, "field 'wantBrandTv'", TextView.class);
    view2131297476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.want_goods_tv, "field 'wantGoodsTv' and method 'onViewClicked'");
    target.wantGoodsTv = Utils.castView(view, R.id.want_goods_tv, "field 'wantGoodsTv'", TextView.class);
    view2131297477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager has no click binding, so only the typed lookup is needed.
    target.wantVp = Utils.findRequiredViewAsType(source, R.id.want_vp, "field 'wantVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantActivity target = this.target;
    // A second unbind throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wantBackIv = null;
    target.wantBrandTv = null;
    target.wantGoodsTv = null;
    target.wantVp = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    view2131297475.setOnClickListener(null);
    view2131297475 = null;
    view2131297476.setOnClickListener(null);
    view2131297476 = null;
    view2131297477.setOnClickListener(null);
    view2131297477 = null;
  }
}
