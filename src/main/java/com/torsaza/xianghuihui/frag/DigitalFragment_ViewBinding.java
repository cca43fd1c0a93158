/*
 * Connects DigitalFragment to its inflated layout. The constructor looks up five views by id,
 * checks each view's type and stores it in the fragment's field of the same purpose. unbind clears
 * those fields and the stored target, and can run only once.
 */
package com.torsaza.xianghuihui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class DigitalFragment_ViewBinding implements Unbinder {
  private DigitalFragment target;

  @UiThread
  public DigitalFragment_ViewBinding(DigitalFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed; the quoted text names the field in the error for a
    // missing or mismatched view.
    target.artworkBanner = Utils.findRequiredViewAsType(source, R.id.artwork_banner, "field 'artworkBanner'", Banner.class);
    target.levelTwoRv = Utils.findRequiredViewAsType(source, R.id.levelTwo_rv, "field 'levelTwoRv'", RecyclerView.class);
    target.fragmentGoodRv = Utils.findRequiredViewAsType(source, R.id.fragment_good_rv, "field 'fragmentGoodRv'", RecyclerView.class);
    target.fdSecondtitleTv = Utils.findRequiredViewAsType(source, R.id.fd_secondtitle_tv, "field 'fdSecondtitleTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DigitalFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its response callbacks check for.
    target.artworkBanner = null;
    target.levelTwoRv = null;
    target.fragmentGoodRv = null;
    target.fdSecondtitleTv = null;
    target.refreshLayout = null;
  }
}
