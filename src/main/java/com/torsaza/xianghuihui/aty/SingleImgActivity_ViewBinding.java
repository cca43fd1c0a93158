/*
 * Sets and clears SingleImgActivity's one bound view. The constructors find the view by id and
 * store it in the activity's field. unbind nulls that field and the kept target, so a second
 * unbind throws IllegalStateException.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torsaza.xianghuihui.R;

public class SingleImgActivity_ViewBinding implements Unbinder {
  private SingleImgActivity target;

  @UiThread
  public SingleImgActivity_ViewBinding(SingleImgActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleImgActivity_ViewBinding(SingleImgActivity target, View source) {
    this.target = target;

    target.singleimageView = Utils.findRequiredViewAsType(source, R.id.singleimageView, "field 'singleimageView'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleimageView = null;
  }
}
