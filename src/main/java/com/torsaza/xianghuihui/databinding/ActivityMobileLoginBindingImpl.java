/*
 * Binds the mobile login layout to a MobileLoginModel and a click presenter in both directions.
 * Model changes arrive through four observable fields; each change ORs a bit into mDirtyFlags, and
 * executeBindings then pushes the marked values into the two EditTexts and into the get-SMS text
 * and its enabled state. Edits flow back through two InverseBindingListener fields, attached as
 * text watchers, which write the typed text into vm.mobile and vm.verify. Clicks on the three
 * controls reach _internalCallbackOnClick by callback id and go to the presenter read at that
 * moment.
 */
package com.torsaza.xianghuihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torsaza.xianghuihui.BR;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.generated.callback.OnClickListener;
import com.torsaza.xianghuihui.model.MobileLoginModel;
import com.torsaza.xianghuihui.ui.login.MobileLoginActivity;

public class ActivityMobileLoginBindingImpl extends ActivityMobileLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have IDs but no bound expressions still get binding slots, so they can be
        // exposed as fields: slot 6 for xhh_ll and slot 7 for login_sms_layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xhh_ll, 6);
        sViewsWithIds.put(R.id.login_sms_layout, 7);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityMobileLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root, 1 mobile field, 2 SMS code field, 3 get-SMS text, 4 login text, 5
        // WeChat image, then the two ID-mapped layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityMobileLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four listener slots match the four observables that executeBindings registers under ids
        // 0 to 3.
        super(bindingComponent, root, 4, (TextView) bindings[3], (EditText) bindings[1], (EditText) bindings[2],
                (LinearLayout) bindings[7], (TextView) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[6]);
        this.loginGetSmsTv.setTag(null);
        this.loginMobileEt.setTag(null);
        this.loginSmsEt.setTag(null);
        this.loginTv.setTag(null);
        this.loginViaWechatTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Each wrapper carries its id back to _internalCallbackOnClick; executeBindings gives id 1
        // to the get-SMS text, id 2 to the login text and id 3 to the WeChat image.
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after the callbacks are built, because the first binding pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-refresh bit; it also gates attaching the click listeners and text
            // watchers, which happens only on a full refresh.
            mDirtyFlags = 64L;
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
        // Accepts vm and ls by their BR ids; any other id returns false.
        if (BR.vm == variableId) {
            setVm((MobileLoginModel) variable);
        } else if (BR.ls == variableId) {
            setLs((MobileLoginActivity.Presenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MobileLoginModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x10 is part of all four value masks (0x51, 0x52, 0x54, 0x58), so a new model
            // re-reads and re-registers every observable.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLs(@Nullable MobileLoginActivity.Presenter Ls) {
        this.mLs = Ls;
        synchronized (this) {
            // Bit 0x20 is outside every mask that executeBindings tests; the click handlers read
            // mLs at click time, so a new presenter takes effect without touching any view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.ls);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 are verify, mobile, verifyEnabled and verifyText, in the order
        // executeBindings registers them.
        switch (localFieldId) {
            case 0:
                return onChangeVmVerify((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeVmMobile((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeVmVerifyEnabled((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeVmVerifyText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmVerify(ObservableField<String> VmVerify, int fieldId) {
        // Only field id 0 marks the bit; for any other id the handler returns false and the change
        // is not counted. The three handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmMobile(ObservableField<String> VmMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmVerifyEnabled(ObservableField<Boolean> VmVerifyEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmVerifyText(ObservableField<String> VmVerifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps any change that arrives mid-pass
            // as a new bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String VmVerifyget = null;
        MobileLoginModel Vm = mVm;
        java.lang.String VmMobileget = null;
        ObservableField<java.lang.String> VmVerify = null;
        boolean VmVerifyEnabledget = false;
        ObservableField<java.lang.String> VmMobile = null;
        MobileLoginActivity.Presenter Ls = mLs;
        ObservableField<java.lang.Boolean> VmVerifyEnabled = null;
        java.lang.String VmVerifyTextget = null;
        ObservableField<java.lang.String> VmVerifyText = null;

        // 0x5f is every bit except 0x20, so a presenter change alone skips all observable reads.
        if ((dirtyFlags & 0x5fL) != 0) {


            // Example: setting vm.verify gives flags 0x1, which passes 0x51 only, so of the four
            // view updates only loginSmsEt's text runs.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (Vm != null) {
                        // read vm.verify
                        VmVerify = Vm.getVerify();
                    }
                // Registration follows whichever observable is current, so replacing vm moves the
                // listener; with a null model, VmVerifyget stays null.
                updateRegistration(0, VmVerify);


                    if (VmVerify != null) {
                        // read vm.verify.get()
                        VmVerifyget = VmVerify.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                        if (Vm != null) {
                            // read vm.mobile
                            VmMobile = Vm.getMobile();
                        }
                updateRegistration(1, VmMobile);


                        if (VmMobile != null) {
                            // read vm.mobile.get()
                            VmMobileget = VmMobile.get();
                        }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                            if (Vm != null) {
                                // read vm.verifyEnabled
                                VmVerifyEnabled = Vm.getVerifyEnabled();
                            }
                // safeUnbox turns a null Boolean, a missing model or a missing field into false,
                // which disables the get-SMS text.
                updateRegistration(2, VmVerifyEnabled);


                            // read vm.verifyEnabled.get(), null counts as false
                            VmVerifyEnabledget = ViewDataBinding.safeUnbox(VmVerifyEnabled != null ? VmVerifyEnabled.get() : null);
            }
            if ((dirtyFlags & 0x58L) != 0) {

                                if (Vm != null) {
                                    // read vm.verifyText
                                    VmVerifyText = Vm.getVerifyText();
                                }
                updateRegistration(3, VmVerifyText);


                                if (VmVerifyText != null) {
                                    // read vm.verifyText.get()
                                    VmVerifyTextget = VmVerifyText.get();
                                }
            }
        }
        // Listeners and watchers depend on the binding rather than on any model value, so they are
        // set only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {
            this.loginGetSmsTv.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.loginMobileEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginMobileEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.loginSmsEt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginSmsEtandroidTextAttrChanged);
            this.loginTv.setOnClickListener(mCallback2);
            this.loginViaWechatTv.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.loginGetSmsTv, VmVerifyTextget);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            this.loginGetSmsTv.setEnabled(VmVerifyEnabledget);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // After an edit is written back to vm.mobile, the rebind reaches this call with the
            // same text, and TextViewBindingAdapter.setText leaves the view alone when the
            // contents already match.
            TextViewBindingAdapter.setText(this.loginMobileEt, VmMobileget);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.loginSmsEt, VmVerifyget);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mLs once and checks it for null, so a click before setLs, or after ls
        // is set to null, does nothing.
        switch(sourceId) {
            // Id 2 is the login text.
            case 2: {
                // ls != null
                boolean lsJavaLangObjectNull = false;
                // ls
                MobileLoginActivity.Presenter ls = mLs;


                lsJavaLangObjectNull = (ls) != (null);
                if (lsJavaLangObjectNull) {


                    ls.login();
                }
                break;
            }
            // Id 3 is the WeChat image.
            case 3: {
                // ls != null
                boolean lsJavaLangObjectNull = false;
                // ls
                MobileLoginActivity.Presenter ls = mLs;


                lsJavaLangObjectNull = (ls) != (null);
                if (lsJavaLangObjectNull) {


                    ls.wxLogin();
                }
                break;
            }
            // Id 1 is the get-SMS text; it calls sendVerify.
            case 1: {
                // ls != null
                boolean lsJavaLangObjectNull = false;
                // ls
                MobileLoginActivity.Presenter ls = mLs;


                lsJavaLangObjectNull = (ls) != (null);
                if (lsJavaLangObjectNull) {


                    ls.sendVerify();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener loginMobileEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when loginMobileEt's text changes and copies the text into vm.mobile; if the model
        // or its field is null, the text is simply not stored.
        @Override
        public void onChange() {
            // Inverse of vm.mobile.get()
            //         is vm.mobile.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(loginMobileEt);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            MobileLoginModel vm = mVm;
            // vm.mobile != null
            boolean vmMobileJavaLangObjectNull = false;
            // vm.mobile
            ObservableField<java.lang.String> vmMobile = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vmMobile = vm.getMobile();
                vmMobileJavaLangObjectNull = (vmMobile) != (null);
                if (vmMobileJavaLangObjectNull) {




                    // Setting the field notifies onChangeVmMobile, which marks bit 0x2 and
                    // schedules the rebind that writes the same text back.
                    vmMobile.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Follows the same path as the mobile watcher, writing the SMS code field into vm.verify,
     * which marks bit 0x1.
     */
    private InverseBindingListener loginSmsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.verify.get()
            //         is vm.verify.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(loginSmsEt);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.verify
            ObservableField<java.lang.String> vmVerify = null;
            // vm
            MobileLoginModel vm = mVm;
            // vm.verify != null
            boolean vmVerifyJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                vmVerify = vm.getVerify();
                vmVerifyJavaLangObjectNull = (vmVerify) != (null);
                if (vmVerifyJavaLangObjectNull) {




                    vmVerify.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): vm.verify
        flag 1 (0x2L): vm.mobile
        flag 2 (0x4L): vm.verifyEnabled
        flag 3 (0x8L): vm.verifyText
        flag 4 (0x10L): vm
        flag 5 (0x20L): ls
        flag 6 (0x40L): null
    flag mapping end*/
}
