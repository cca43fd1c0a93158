/*
 * Declares the views and bindable variables of the mobile login layout, plus the static entry
 * points that create or attach its binding. The inflate overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which inflate
 * R.layout.activity_mobile_login through ViewDataBinding.inflateInternal. bind attaches a binding
 * to a view already inflated from that layout. ActivityMobileLoginBindingImpl fills the final view
 * fields through the constructor and implements setLs and setVm, which store into mLs and mVm and
 * schedule a rebind.
 */
package com.torsaza.xianghuihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.model.MobileLoginModel;
import com.torsaza.xianghuihui.ui.login.MobileLoginActivity;

public abstract class ActivityMobileLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView loginGetSmsTv;
    @NonNull
    public final EditText loginMobileEt;
    @NonNull
    public final EditText loginSmsEt;
    @NonNull
    public final LinearLayout loginSmsLayout;
    @NonNull
    public final TextView loginTv;
    @NonNull
    public final ImageView loginViaWechatTv;
    @NonNull
    public final LinearLayout xhhLl;
    /**
     * Presenter whose login, wxLogin and sendVerify methods the click callbacks call; it is read
     * at click time, so it may stay null until set.
     */
    @Bindable
    protected MobileLoginActivity.Presenter mLs;
    /**
     * Model whose observable fields feed the two edit fields, and the get-SMS text and its enabled
     * state.
     */
    @Bindable
    protected MobileLoginModel mVm;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register
     * listeners for; the view arguments arrive already resolved by mapBindings.
     */
    protected ActivityMobileLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         TextView loginGetSmsTv, EditText loginMobileEt, EditText loginSmsEt,
                                         LinearLayout loginSmsLayout, TextView loginTv, ImageView loginViaWechatTv,
                                         LinearLayout xhhLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginGetSmsTv = loginGetSmsTv;
        this.loginMobileEt = loginMobileEt;
        this.loginSmsEt = loginSmsEt;
        this.loginSmsLayout = loginSmsLayout;
        this.loginTv = loginTv;
        this.loginViaWechatTv = loginViaWechatTv;
        this.xhhLl = xhhLl;
    }

    public abstract void setLs(@Nullable MobileLoginActivity.Presenter Ls);

    @Nullable
    public MobileLoginModel getVm() {
        return mVm;
    }

    public abstract void setVm(@Nullable MobileLoginModel Vm);

    @Nullable
    public MobileLoginActivity.Presenter getLs() {
        return mLs;
    }

    @NonNull
    public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMobileLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_mobile_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller decides where the root view
        // goes.
        return (ActivityMobileLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_mobile_login, null, false, component);
    }

    public static ActivityMobileLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMobileLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMobileLoginBinding) bind(component, view, R.layout.activity_mobile_login);
    }
}
