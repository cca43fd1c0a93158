/*
 * Declares the splash layout's three views and its single bindable SplashModel, plus the static
 * methods that inflate R.layout.activity_splash or attach a binding to an already inflated view.
 * Overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which do the work through ViewDataBinding.inflateInternal or bind.
 * ActivitySplashBindingImpl fills the view fields through the constructor and implements setVm.
 */
package com.torsaza.xianghuihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.model.SplashModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout guideline, held here like the other views that have an ID.
     */
    @NonNull
    public final Guideline line;
    @NonNull
    public final ImageView splashIv;
    @NonNull
    public final TextView tvName;
    /**
     * Returned by getVm; ActivitySplashBindingImpl reads no view value from it.
     */
    @Bindable
    protected SplashModel mVm;

    /**
     * ActivitySplashBindingImpl passes 0 as _localFieldCount, since it registers no observables.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Guideline line, ImageView splashIv, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.splashIv = splashIv;
        this.tvName = tvName;
    }

    public abstract void setVm(@Nullable SplashModel Vm);

    @Nullable
    public SplashModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySplashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the caller decides where the root view goes.
        return (ActivitySplashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, null, false, component);
    }

    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySplashBinding) bind(component, view, R.layout.activity_splash);
    }
}
