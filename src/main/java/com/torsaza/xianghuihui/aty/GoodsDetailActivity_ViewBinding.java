/*
 * Connects a GoodsDetailActivity to the views of its layout. The constructor finds each view by id
 * in a source view, checks it against the field's type and stores it in the activity field. Twelve
 * clickable views also get a DebouncingOnClickListener that forwards the click to
 * target.onViewClicked(View), and each of those views is kept in a view field of this class.
 * unbind nulls every bound activity field and removes each stored listener, and it may run only
 * once.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.view.SecondScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * Each of the twelve View fields holds one view that received a click listener in the
   * constructor, kept only so unbind can remove that listener.
   */
  private View view2131296385;

  private View view2131296383;

  private View view2131296371;

  private View view2131296370;

  private View view2131296372;

  private View view2131296377;

  private View view2131296375;

  private View view2131296400;

  private View view2131296368;

  private View view2131296369;

  private View view2131296379;

  private View view2131296396;

  /**
   * Uses the window's decor view as the lookup root, so it must be called after the activity's
   * content view is set, or the required lookups will not find their ids.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: an id absent from source, or a view of the wrong class, makes
   * binding fail instead of leaving a field null.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    // Scratch variable, reused for each clickable view between lookup, cast, storage in a field
    // and listener setup.
    View view;
    // Lookup and type check happen in one call; the quoted text names the field so a failure
    // message points at it.
    target.goodsVp = Utils.findRequiredViewAsType(source, R.id.goods_vp, "field 'goodsVp'", ViewPager.class);
    target.agdSPrice = Utils.findRequiredViewAsType(source, R.id.agd_s_price, "field 'agdSPrice'", TextView.class);
    target.agdSGoodsName = Utils.findRequiredViewAsType(source, R.id.agd_s_goods_name, "field 'agdSGoodsName'", TextView.class);
    target.agdSCommentNo = Utils.findRequiredViewAsType(source, R.id.agd_s_comment_no, "field 'agdSCommentNo'", TextView.class);
    // Clickable views take two steps, a plain lookup and then castView, because the untyped View
    // is still needed to attach the listener and to store it for unbind.
    view = Utils.findRequiredView(source, R.id.agd_s_comment_anchor, "field 'agdSCommentAnchor' and method 'onViewClicked'");
    target.agdSCommentAnchor = Utils.castView(view, R.id.agd_s_comment_anchor, "field 'agdSCommentAnchor'", LinearLayout.class);
    // Without this stored reference, unbind could not detach the listener from this view.
    view2131296385 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same method with the clicked view, so the activity has to
        // tell them apart by that view's id.
        target.onViewClicked(p0);
      }
    });
    target.agdSCommentAvator = Utils.findRequiredViewAsType(source, R.id.agd_s_comment_avator, "field 'agdSCommentAvator'", CircleImageView.class);
    target.agdSCommentName = Utils.findRequiredViewAsType(source, R.id.agd_s_comment_name, "field 'agdSCommentName'", TextView.class);
    target.agdSCommentText = Utils.findRequiredViewAsType(source, R.id.agd_s_comment_text, "field 'agdSCommentText'", TextView.class);
    target.agdSBrandAvator = Utils.findRequiredViewAsType(source, R.id.agd_s_brand_avator, "field 'agdSBrandAvator'", ImageView.class);
    target.agdSBrandName = Utils.findRequiredViewAsType(source, R.id.agd_s_brand_name, "field 'agdSBrandName'", TextView.class);
    target.agdSBrandContent = Utils.findRequiredViewAsType(source, R.id.agd_s_brand_content, "field 'agdSBrandContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agd_s_brand_layout, "field 'agdSBrandLayout' and method 'onViewClicked'");
    target.agdSBrandLayout = Utils.castView(view, R.id.agd_s_brand_layout, "field 'agdSBrandLayout'", LinearLayout.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agdSBrandImgRv = Utils.findRequiredViewAsType(source, R.id.agd_s_brand_img_rv, "field 'agdSBrandImgRv'", RecyclerView.class);
    target.agdSDetailTv = Utils.findRequiredViewAsType(source, R.id.agd_s_detail_tv, "field 'agdSDetailTv'", TextView.class);
    target.agdSDetailTextRv = Utils.findRequiredViewAsType(source, R.id.agd_s_detail_text_rv, "field 'agdSDetailTextRv'", RecyclerView.class);
    // Same lookup, cast, store and listen steps, but castView checks against RelativeLayout here,
    // so the layout must declare a RelativeLayout for this id.
    view = Utils.findRequiredView(source, R.id.agd_c_back_layout, "field 'agdCBackLayout' and method 'onViewClicked'");
    target.agdCBackLayout = Utils.castView(view, R.id.agd_c_back_layout, "field 'agdCBackLayout'", RelativeLayout.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agdCRankTv = Utils.findRequiredViewAsType(source, R.id.agd_c_rank_tv, "field 'agdCRankTv'", TextView.class);
    // A TextView can be a click target too; it follows the same pattern as the layouts above.
    view = Utils.findRequiredView(source, R.id.agd_c_all_tv, "field 'agdCAllTv' and method 'onViewClicked'");
    target.agdCAllTv = Utils.castView(view, R.id.agd_c_all_tv, "field 'agdCAllTv'", TextView.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agd_c_pic_tv, "field 'agdCPicTv' and method 'onViewClicked'");
    target.agdCPicTv = Utils.castView(view, R.id.agd_c_pic_tv, "field 'agdCPicTv'", TextView.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agdCRv = Utils.findRequiredViewAsType(source, R.id.agd_c_rv, "field 'agdCRv'", RecyclerView.class);
    target.agdCommentLayout = Utils.findRequiredViewAsType(source, R.id.agd_comment_layout, "field 'agdCommentLayout'", LinearLayout.class);
    // From here on, the bottom bar's clickable views each get their own listener and their own
    // stored view field.
    view = Utils.findRequiredView(source, R.id.agd_cs_layout, "field 'agdCsLayout' and method 'onViewClicked'");
    target.agdCsLayout = Utils.castView(view, R.id.agd_cs_layout, "field 'agdCsLayout'", LinearLayout.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agd_cart_layout, "field 'agdCartLayout' and method 'onViewClicked'");
    target.agdCartLayout = Utils.castView(view, R.id.agd_cart_layout, "field 'agdCartLayout'", LinearLayout.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agd_want_layout, "field 'agdWantLayout' and method 'onViewClicked'");
    target.agdWantLayout = Utils.castView(view, R.id.agd_want_layout, "field 'agdWantLayout'", LinearLayout.class);
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agd_add_cart_tv, "field 'agdAddCartTv' and method 'onViewClicked'");
    target.agdAddCartTv = Utils.castView(view, R.id.agd_add_cart_tv, "field 'agdAddCartTv'", TextView.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener before the remaining plain fields; its view is stored in view2131296369 and
    // cleared near the end of unbind.
    view = Utils.findRequiredView(source, R.id.agd_buy_tv, "field 'agdBuyTv' and method 'onViewClicked'");
    target.agdBuyTv = Utils.castView(view, R.id.agd_buy_tv, "field 'agdBuyTv'", TextView.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields: looked up and cast but given no listener, so unbind only nulls them.
    target.agdSDetailRichtext = Utils.findRequiredViewAsType(source, R.id.agd_s_detail_richtext, "field 'agdSDetailRichtext'", TextView.class);
    target.agdWantlogoIv = Utils.findRequiredViewAsType(source, R.id.agd_wantlogo_iv, "field 'agdWantlogoIv'", ImageView.class);
    // The cast is to the custom SecondScrollView type, so a plain ScrollView declared for this id
    // in the layout would fail the type check.
    target.agdScrollView = Utils.findRequiredViewAsType(source, R.id.agd_scroll_view, "field 'agdScrollView'", SecondScrollView.class);
    target.agdMainLayout = Utils.findRequiredViewAsType(source, R.id.agd_main_layout, "field 'agdMainLayout'", RelativeLayout.class);
    // Cast to the MagicIndicator type from that library, so the layout must use that class for
    // this id.
    target.agdTitleLayout = Utils.findRequiredViewAsType(source, R.id.agd_title_layout, "field 'agdTitleLayout'", MagicIndicator.class);
    target.agdTitleLlayout = Utils.findRequiredViewAsType(source, R.id.agd_title_llayout, "field 'agdTitleLlayout'", LinearLayout.class);
    // The back and share views near the top follow the same listener pattern as the views above.
    view = Utils.findRequiredView(source, R.id.agd_s_back_layout, "field 'agdSBackLayout' and method 'onViewClicked'");
    target.agdSBackLayout = Utils.castView(view, R.id.agd_s_back_layout, "field 'agdSBackLayout'", RelativeLayout.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agd_s_share_layout, "field 'agdSShareLayout' and method 'onViewClicked'");
    target.agdSShareLayout = Utils.castView(view, R.id.agd_s_share_layout, "field 'agdSShareLayout'", RelativeLayout.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two plain bindings; like every field set here, they must be nulled again in unbind.
    target.agdSOldpriceTv = Utils.findRequiredViewAsType(source, R.id.agd_s_oldprice_tv, "field 'agdSOldpriceTv'", TextView.class);
    target.vpLl = Utils.findRequiredViewAsType(source, R.id.vp_ll, "field 'vpLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind would find target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else means even a call that fails part way through counts as
    // unbound.
    this.target = null;

    // Nulling each bound field means the activity stops referencing its views after unbind.
    target.goodsVp = null;
    target.agdSPrice = null;
    target.agdSGoodsName = null;
    target.agdSCommentNo = null;
    target.agdSCommentAnchor = null;
    target.agdSCommentAvator = null;
    target.agdSCommentName = null;
    target.agdSCommentText = null;
    target.agdSBrandAvator = null;
    target.agdSBrandName = null;
    target.agdSBrandContent = null;
    target.agdSBrandLayout = null;
    target.agdSBrandImgRv = null;
    target.agdSDetailTv = null;
    target.agdSDetailTextRv = null;
    target.agdCBackLayout = null;
    target.agdCRankTv = null;
    target.agdCAllTv = null;
    target.agdCPicTv = null;
    target.agdCRv = null;
    target.agdCommentLayout = null;
    target.agdCsLayout = null;
    target.agdCartLayout = null;
    target.agdWantLayout = null;
    target.agdAddCartTv = null;
    target.agdBuyTv = null;
    target.agdSDetailRichtext = null;
    target.agdWantlogoIv = null;
    target.agdScrollView = null;
    target.agdMainLayout = null;
    target.agdTitleLayout = null;
    target.agdTitleLlayout = null;
    target.agdSBackLayout = null;
    target.agdSShareLayout = null;
    target.agdSOldpriceTv = null;
    target.vpLl = null;

    // The listener is removed before the field is nulled, since the field is the only way to reach
    // the view here; each removed listener also referenced target.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
