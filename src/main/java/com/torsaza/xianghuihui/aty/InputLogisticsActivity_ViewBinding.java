/*
 * Connects InputLogisticsActivity's annotated fields to the views with matching ids under a root
 * view. It routes clicks on the submit button and the company-select row to onViewClicked. unbind
 * reverses all of this and clears the links back to the activity.
 */
package com.torsaza.xianghuihui.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaza.xianghuihui.R;

public class InputLogisticsActivity_ViewBinding implements Unbinder {
    private InputLogisticsActivity target;

    /**
     * Both click views are kept so unbind can remove their listeners.
     */
    private View view2131296413;
    private View view2131296412;

    @UiThread
    public InputLogisticsActivity_ViewBinding(InputLogisticsActivity target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputLogisticsActivity_ViewBinding(final InputLogisticsActivity target, View source) {
        this.target = target;

        // Each required lookup fails at bind time, naming the field, when the id is absent or the
        // view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ailGoodpicIv = Utils.findRequiredViewAsType(source, R.id.ail_goodpic_iv, "field 'ailGoodpicIv'", ImageView.class);
        target.ailGoodnameTv = Utils.findRequiredViewAsType(source, R.id.ail_goodname_tv, "field 'ailGoodnameTv'", TextView.class);
        target.ailGooddescTv = Utils.findRequiredViewAsType(source, R.id.ail_gooddesc_tv, "field 'ailGooddescTv'", TextView.class);
        target.ailLogisticsnoEt = Utils.findRequiredViewAsType(source, R.id.ail_logisticsno_et, "field 'ailLogisticsnoEt'", EditText.class);
        target.ailContactmobileEt = Utils.findRequiredViewAsType(source, R.id.ail_contactmobile_et, "field 'ailContactmobileEt'", EditText.class);
        target.ailAnnounceEt = Utils.findRequiredViewAsType(source, R.id.ail_announce_et, "field 'ailAnnounceEt'", EditText.class);
        target.ailImgRv = Utils.findRequiredViewAsType(source, R.id.ail_img_rv, "field 'ailImgRv'", RecyclerView.class);
        // The submit view is looked up once and serves both the field and the click listener.
        View view = Utils.findRequiredView(source, R.id.ail_submit_tv, "field 'ailSubmitTv' and method 'onViewClicked'");
        target.ailSubmitTv = Utils.castView(view, R.id.ail_submit_tv, "field 'ailSubmitTv'", TextView.class);
        view2131296413 = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // released, so one quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ailLogisticsCompanytv = Utils.findRequiredViewAsType(source, R.id.ail_logistics_companytv, "field 'ailLogisticsCompanytv'", TextView.class);
        // This row has no field; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.ail_select_logisticslayout, "method 'onViewClicked'");
        view2131296412 = view;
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
        InputLogisticsActivity target = this.target;
        // Binding can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ailGoodpicIv = null;
        target.ailGoodnameTv = null;
        target.ailGooddescTv = null;
        target.ailLogisticsnoEt = null;
        target.ailContactmobileEt = null;
        target.ailAnnounceEt = null;
        target.ailImgRv = null;
        target.ailSubmitTv = null;
        target.ailLogisticsCompanytv = null;

        // Removing the listeners stops later clicks from reaching the activity after the fields
        // are nulled.
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
        view2131296412.setOnClickListener(null);
        view2131296412 = null;
    }
}
