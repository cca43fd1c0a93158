/*
 * Declares typed handles for the views of the activity_login layout and a slot for the ls
 * presenter, and supplies the static entry points that inflate or bind that layout. Each static
 * method forwards to ViewDataBinding with R.layout.activity_login and either DataBindingUtil's
 * default component or the caller's one, then casts the result. ActivityLoginBindingImpl fills
 * every final view field from its mapped view slots through the constructor and implements setLs.
 * Its click callbacks read the stored mLs when the login button or the WeChat icon is tapped.
 */
package com.torsaza.xianghuihui.databinding;

import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.torsaza.xianghuihui.ui.login.LoginActivity;

/**
 * Base type for activity_login bindings. It exposes the views with ids as fields and holds the
 * click presenter ls. Get instances from inflate or bind.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once by the constructor from views found in the inflated
     * layout, so it stays the same view for the life of the binding.
     */
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final LinearLayout loginCloseLayout;
    @NonNull
    public final TextView loginForgetPwdTv;
    @NonNull
    public final TextView loginGetSmsTv;
    @NonNull
    public final EditText loginMobileEt;
    @NonNull
    public final EditText loginPasswordEt;
    @NonNull
    public final TextInputLayout loginPwdTextinput;
    @NonNull
    public final TextView loginRegisterTv;
    @NonNull
    public final EditText loginSmsEt;
    @NonNull
    public final LinearLayout loginSmsLayout;
    @NonNull
    public final TextView loginTv;
    @NonNull
    public final ImageView loginViaQqIv;
    @NonNull
    public final TextView loginViaSmsTv;
    @NonNull
    public final ImageView loginViaWechatTv;
    @NonNull
    public final TextView productTv;
    @NonNull
    public final LinearLayout registerLl;
    @NonNull
    public final LinearLayout xhhLl;
    /**
     * The click callbacks read this at the moment of each click rather than copying it into the
     * views, so a replacement takes effect on the next tap.
     */
    @Bindable
    protected LoginActivity.Presenter mLs;

    /**
     * _localFieldCount is the number of observable slots, and the subclass passes 0. Arguments of
     * the same type are matched only by position, so their order must follow the parameter list
     * exactly.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   CheckBox checkbox, LinearLayout loginCloseLayout, TextView loginForgetPwdTv,
                                   TextView loginGetSmsTv, EditText loginMobileEt, EditText loginPasswordEt,
                                   TextInputLayout loginPwdTextinput, TextView loginRegisterTv, EditText loginSmsEt,
                                   LinearLayout loginSmsLayout, TextView loginTv, ImageView loginViaQqIv,
                                   TextView loginViaSmsTv, ImageView loginViaWechatTv, TextView productTv,
                                   LinearLayout registerLl, LinearLayout xhhLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.loginCloseLayout = loginCloseLayout;
        this.loginForgetPwdTv = loginForgetPwdTv;
        this.loginGetSmsTv = loginGetSmsTv;
        this.loginMobileEt = loginMobileEt;
        this.loginPasswordEt = loginPasswordEt;
        this.loginPwdTextinput = loginPwdTextinput;
        this.loginRegisterTv = loginRegisterTv;
        this.loginSmsEt = loginSmsEt;
        this.loginSmsLayout = loginSmsLayout;
        this.loginTv = loginTv;
        this.loginViaQqIv = loginViaQqIv;
        this.loginViaSmsTv = loginViaSmsTv;
        this.loginViaWechatTv = loginViaWechatTv;
        this.productTv = productTv;
        this.registerLl = registerLl;
        this.xhhLl = xhhLl;
    }

    /**
     * Stores the presenter used by the click handlers.
     */
    public abstract void setLs(@Nullable LoginActivity.Presenter Ls);

    /**
     * Returns whatever setLs last stored, or null before any call.
     */
    @Nullable
    public LoginActivity.Presenter getLs() {
        return mLs;
    }

    /**
     * When root is not null it supplies layout params, and with attachToRoot true the new views
     * are also added to it, as with LayoutInflater.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no layout params from a container and is
     * attached nowhere.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_login instead of creating new views; the cast
     * below assumes the view came from that layout.
     */
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
