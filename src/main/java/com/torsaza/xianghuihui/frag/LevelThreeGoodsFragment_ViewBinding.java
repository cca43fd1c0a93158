/*
 * Connects LevelThreeGoodsFragment to its inflated layout: the constructor finds the grid by id
 * and stores it in the fragment's field, and unbind clears that field once.
 */
package com.torsaza.xianghuihui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class LevelThreeGoodsFragment_ViewBinding implements Unbinder {
  private LevelThreeGoodsFragment target;

  @UiThread
  public LevelThreeGoodsFragment_ViewBinding(LevelThreeGoodsFragment target, View source) {
    this.target = target;

    // The lookup is required and typed; the quoted text names the field in the error for a missing
    // or mismatched view.
    target.fragmentLtRv = Utils.findRequiredViewAsType(source, R.id.fragment_lt_rv, "field 'fragmentLtRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelThreeGoodsFragment target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLtRv = null;
  }
}
