/*
 * Gives typed access to the web view and progress bar of the activity_main_web layout, holds a
 * MainViewModel slot, and inflates or binds that layout. Every static factory forwards to
 * ViewDataBinding with R.layout.activity_main_web, using DataBindingUtil's default component
 * unless one is given, and casts the result. The concrete subclass implements setVm.
 */
package com.torsaza.xianghuihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.model.MainViewModel;
import com.torsaza.xianghuihui.view.LollipopFixedWebView;

/**
 * Base type for activity_main_web bindings. It exposes the web view and the progress bar and
 * holds a MainViewModel variable. Get instances from inflate or bind.
 */
public abstract class ActivityMainWebBinding extends ViewDataBinding {
    @NonNull
    public final LollipopFixedWebView mainWeb;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Holds the model given to setVm; getVm returns it unchanged, and it stays null until setVm is
     * called.
     */
    @Bindable
    protected MainViewModel mVm;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass tracks; the
     * two views are stored exactly as given.
     */
    protected ActivityMainWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LollipopFixedWebView mainWeb, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainWeb = mainWeb;
        this.progressBar = progressBar;
    }

    /**
     * Stores the model; the progress bar follows it and the web view is set up with it.
     */
    public abstract void setVm(@Nullable MainViewModel Vm);

    @Nullable
    public MainViewModel getVm() {
        return mVm;
    }

    /**
     * With attachToRoot true the inflated views are added to root; either way, a non-null root
     * supplies layout params.
     */
    @NonNull
    public static ActivityMainWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMainWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_web, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    @NonNull
    public static ActivityMainWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityMainWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_web, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_main_web instead of inflating a new one.
     */
    public static ActivityMainWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainWebBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainWebBinding) bind(component, view, R.layout.activity_main_web);
    }
}
