/*
 * Connects the four annotated fields of RecommendFragment to views in its inflated layout and
 * releases them again. ButterKnife.bind(this, view) in the fragment's onCreateView builds this
 * object, whose constructor looks each view up by id, and the fragment keeps it as its Unbinder.
 * unbind, called from onDestroyView, sets the same four fields back to null.
 */
package com.torsaza.xianghuihui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class; the quoted field name goes into that error message.
    target.recommendBanner = Utils.findRequiredViewAsType(source, R.id.recommend_banner, "field 'recommendBanner'", Banner.class);
    target.recommendLimitRv = Utils.findRequiredViewAsType(source, R.id.recommend_limit_rv, "field 'recommendLimitRv'", RecyclerView.class);
    target.recommendNolimitRv = Utils.findRequiredViewAsType(source, R.id.recommend_nolimit_rv, "field 'recommendNolimitRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendBanner = null;
    target.recommendLimitRv = null;
    target.recommendNolimitRv = null;
    target.refreshLayout = null;
  }
}
