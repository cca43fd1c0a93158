/*
 * Wires BrandActivity's banner, indicator, pager, back layout and collection label to their views
 * under the given root, and routes clicks on the back layout and the label to onViewClicked.
 * view2131296295 and view2131296294 keep the two clickable views so unbind can detach their
 * listeners. unbind also nulls every bound field and throws if it is called twice.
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
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BrandActivity_ViewBinding implements Unbinder {
  private BrandActivity target;

  private View view2131296295;

  private View view2131296294;

  @UiThread
  public BrandActivity_ViewBinding(BrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandActivity_ViewBinding(final BrandActivity target, View source) {
    this.target = target;

    // Reused for both clickable views: each is looked up once and then both cast into its field
    // and given a listener.
    View view;
    target.brandBanner = Utils.findRequiredViewAsType(source, R.id.brand_banner, "field 'brandBanner'", Banner.class);
    target.abMagicindicator = Utils.findRequiredViewAsType(source, R.id.ab_magicindicator, "field 'abMagicindicator'", MagicIndicator.class);
    // The lookup and the cast are separate steps, so a missing view produces a message naming both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.ab_back_layout, "field 'abBackLayout' and method 'onViewClicked'");
    target.abBackLayout = Utils.castView(view, R.id.ab_back_layout, "field 'abBackLayout'", RelativeLayout.class);
    view2131296295 = view;
    // DebouncingOnClickListener filters rapid repeated taps before they reach onViewClicked, so a
    // quick double tap on the label issues only one brandWant call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.brandVp = Utils.findRequiredViewAsType(source, R.id.brand_vp, "field 'brandVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ab_addwant_tv, "field 'abAddwantTv' and method 'onViewClicked'");
    target.abAddwantTv = Utils.castView(view, R.id.ab_addwant_tv, "field 'abAddwantTv'", TextView.class);
    view2131296294 = view;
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
    BrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandBanner = null;
    target.abMagicindicator = null;
    target.abBackLayout = null;
    target.brandVp = null;
    target.abAddwantTv = null;

    // The listeners are removed before the references are dropped, so the views no longer reach
    // the activity through the click callbacks.
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
  }
}
