/*
 * Butter Knife binding for EnterApplyActivity. It finds each bound view by id under a root view,
 * casts it and stores it in the activity's fields, and it routes clicks on the send button to
 * onViewClicked. unbind drops all of these references again.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class EnterApplyActivity_ViewBinding implements Unbinder {
  private EnterApplyActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View sendTv;

  @UiThread
  public EnterApplyActivity_ViewBinding(EnterApplyActivity target) {
    // Binding an activity uses its window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterApplyActivity_ViewBinding(final EnterApplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or has another type, and
    // the quoted name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.name_ed, "field 'nameEd'", EditText.class);
    target.vendorNameEd = Utils.findRequiredViewAsType(source, R.id.vendor_name_ed, "field 'vendorNameEd'", EditText.class);
    target.vendorAddressEd = Utils.findRequiredViewAsType(source, R.id.vendor_address_ed, "field 'vendorAddressEd'", EditText.class);
    target.vendorMobileEd = Utils.findRequiredViewAsType(source, R.id.vendor_mobile_ed, "field 'vendorMobileEd'", EditText.class);
    target.brandNameEd = Utils.findRequiredViewAsType(source, R.id.brand_name_ed, "field 'brandNameEd'", EditText.class);
    target.vendorScaleEd = Utils.findRequiredViewAsType(source, R.id.vendor_scale_ed, "field 'vendorScaleEd'", EditText.class);
    target.infoEd = Utils.findRequiredViewAsType(source, R.id.info_ed, "field 'infoEd'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_tv, "method 'onViewClicked'");
    sendTv = view;
    // The debouncing listener drops repeated clicks that arrive too close together, so a quick
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterApplyActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameEd = null;
    target.vendorNameEd = null;
    target.vendorAddressEd = null;
    target.vendorMobileEd = null;
    target.brandNameEd = null;
    target.vendorScaleEd = null;
    target.infoEd = null;
    target.recycler = null;

    // The listener is removed because it captures the activity.
    sendTv.setOnClickListener(null);
    sendTv = null;
  }
}
