/*
 * Abstract binding for activity_biopsy with static factories. The inflate overloads inflate the
 * layout and the bind overloads wrap an already inflated view; both reach the concrete
 * implementation through ViewDataBinding. Overloads without a component pass DataBindingUtil's
 * default component, and the ones that take a component are deprecated.
 */
package com.torsaza.xianghuihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.R;

/**
 * Base type for activity_biopsy bindings. The layout has no views with ids and no variables.
 * Get instances from inflate or bind.
 */
public abstract class ActivityBiopsyBinding extends ViewDataBinding {

    /**
     * Passes the component, root view and the count of observed local fields straight to
     * ViewDataBinding; the implementation passes 0.
     */
    protected ActivityBiopsyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityBiopsyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root; with false root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBiopsyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityBiopsyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_biopsy, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBiopsyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBiopsyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so no container supplies layout params for
        // the root view.
        return (ActivityBiopsyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_biopsy, null, false, component);
    }

    /**
     * The view must be the root of an activity_biopsy layout, because the binding is looked up by
     * that layout id.
     */
    public static ActivityBiopsyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBiopsyBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityBiopsyBinding) bind(component, view, R.layout.activity_biopsy);
    }
}
