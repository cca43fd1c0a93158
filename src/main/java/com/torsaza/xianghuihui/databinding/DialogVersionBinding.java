/*
 * Gives typed access to the four views of the dialog_version layout and inflates or binds that
 * layout. The layout has no variables, so the binding serves only as a view holder.
 * DialogVersionBindingImpl finds the views by id, passes them to the constructor and evaluates no
 * expressions, so callers must set text and click handling on these fields directly.
 */
package com.torsaza.xianghuihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.R;

/**
 * Base type for dialog_version bindings. It exposes the close icon, the update button and the two
 * texts; the layout has no variables. Get instances from inflate or bind.
 */
public abstract class DialogVersionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView delIv;
    @NonNull
    public final TextView updateBtn;
    @NonNull
    public final TextView updateInfoTv;
    @NonNull
    public final TextView versionNameTv;

    /**
     * The subclass passes 0 observable slots. Views are matched by position, and three of the four
     * are TextViews, so their order matters.
     */
    protected DialogVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView delIv, TextView updateBtn, TextView updateInfoTv, TextView versionNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delIv = delIv;
        this.updateBtn = updateBtn;
        this.updateInfoTv = updateInfoTv;
        this.versionNameTv = versionNameTv;
    }

    /**
     * Uses DataBindingUtil's default component; with attachToRoot true the views are added to
     * root.
     */
    @NonNull
    public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogVersionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_version, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the views are attached nowhere.
     */
    @NonNull
    public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (DialogVersionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_version, null, false, component);
    }

    /**
     * For a view already inflated from dialog_version; no new views are created.
     */
    public static DialogVersionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVersionBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogVersionBinding) bind(component, view, R.layout.dialog_version);
    }
}
