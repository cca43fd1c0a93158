/*
 * Fills the one bound field of WantBrandFragment, fwbRv, from the inflated layout when
 * ButterKnife.bind runs, and clears it again in unbind.
 */
package com.torsaza.xianghuihui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class WantBrandFragment_ViewBinding implements Unbinder {
  private WantBrandFragment target;

  @UiThread
  public WantBrandFragment_ViewBinding(WantBrandFragment target, View source) {
    this.target = target;

    // Throws if fwb_rv is missing from the layout or is not a RecyclerView.
    target.fwbRv = Utils.findRequiredViewAsType(source, R.id.fwb_rv, "field 'fwbRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantBrandFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fwbRv = null;
  }
}
