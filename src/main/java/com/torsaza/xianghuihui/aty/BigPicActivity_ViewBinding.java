/*
 * Binds BigPicActivity's abpVp field to the abp_vp view and clears it again on unbind. The view is
 * looked up under the activity's window decor view unless the caller passes another root.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.view.ImageViewPager;

public class BigPicActivity_ViewBinding implements Unbinder {
  private BigPicActivity target;

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target, View source) {
    this.target = target;

    target.abpVp = Utils.findRequiredViewAsType(source, R.id.abp_vp, "field 'abpVp'", ImageViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abpVp = null;
  }
}
