/*
 * Maps the login layout's views into the binding's fields and sends two clicks to the screen's
 * presenter. The constructor maps 18 views, creates two click listeners with ids 1 and 2, and
 * calls invalidateAll, which sets the full-rebind bit and schedules executeBindings.
 * executeBindings takes and clears mDirtyFlags under the object's lock, then attaches both
 * listeners when that bit is set. A click reaches _internalCallbackOnClick, which reads mLs at
 * click time, so a presenter set later by setLs is used without attaching the listeners again.
 */
package com.torsaza.xianghuihui.databinding;

import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.BR;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.generated.callback.OnClickListener;
import com.torsaza.xianghuihui.ui.login.LoginActivity;

/**
 * Binds the login screen's two clicks to ls: the login button to mobileLogin and the WeChat icon
 * to weChatLogin. Bits follow the flag mapping at the end.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no expressions are found by id and take slots 3 to 17, after
        // bound views 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_close_layout, 3);
        sViewsWithIds.put(R.id.xhh_ll, 4);
        sViewsWithIds.put(R.id.login_mobile_et, 5);
        sViewsWithIds.put(R.id.login_sms_layout, 6);
        sViewsWithIds.put(R.id.login_sms_et, 7);
        sViewsWithIds.put(R.id.login_get_sms_tv, 8);
        sViewsWithIds.put(R.id.login_pwd_textinput, 9);
        sViewsWithIds.put(R.id.login_password_et, 10);
        sViewsWithIds.put(R.id.login_via_sms_tv, 11);
        sViewsWithIds.put(R.id.login_forget_pwd_tv, 12);
        sViewsWithIds.put(R.id.checkbox, 13);
        sViewsWithIds.put(R.id.product_tv, 14);
        sViewsWithIds.put(R.id.register_ll, 15);
        sViewsWithIds.put(R.id.login_register_tv, 16);
        sViewsWithIds.put(R.id.login_via_qq_iv, 17);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2L, the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 18 slots, indexes 0 to 17, which the private constructor
        // casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots: ls is a plain object.
        super(bindingComponent, root, 0, (CheckBox) bindings[13], (LinearLayout) bindings[3], (TextView) bindings[12],
                (TextView) bindings[8], (EditText) bindings[5], (EditText) bindings[10],
                (TextInputLayout) bindings[9], (TextView) bindings[16], (EditText) bindings[7],
                (LinearLayout) bindings[6], (TextView) bindings[1], (ImageView) bindings[17],
                (TextView) bindings[11], (ImageView) bindings[2], (TextView) bindings[14],
                (LinearLayout) bindings[15], (LinearLayout) bindings[4]);
        // Slot 1 is loginTv and slot 2 is loginViaWechatTv, the two views with expressions; their
        // binding tags are cleared once they are mapped.
        this.loginTv.setTag(null);
        this.loginViaWechatTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        // Ids pick the branch in _internalCallbackOnClick: 1 is mobileLogin and 2 is weChatLogin.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Runs after both listeners exist, because the first executeBindings attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending ls bit is dropped; executeBindings acts on
            // 0x2L only, so nothing is lost.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the variable id for ls; anything else returns false.
        if (BR.ls == variableId) {
            setLs((LoginActivity.Presenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLs(@Nullable LoginActivity.Presenter Ls) {
        this.mLs = Ls;
        synchronized (this) {
            // Bit 0x1L marks ls, but executeBindings reads no expression on it, so a new presenter
            // changes no view and takes effect on the next click through mLs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ls);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so every change is reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a setLs during binding leaves a fresh bit
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Click listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            // For example, the first pass sees 0x2L and attaches both listeners; a pass after only
            // setLs sees 0x1L and does nothing.
            this.loginTv.setOnClickListener(mCallback1);
            this.loginViaWechatTv.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id the OnClickListener was built with.
        switch(sourceId) {
            case 1: {
                // ls
                LoginActivity.Presenter ls = mLs;
                // A click before any presenter is set does nothing.
                if (ls != null) {
                    ls.mobileLogin();
                }
                break;
            }
            case 2: {
                // ls
                LoginActivity.Presenter ls = mLs;
                if (ls != null) {
                    ls.weChatLogin();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): ls
        flag 1 (0x2L): null
    flag mapping end*/
}
