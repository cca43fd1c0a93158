/*
 * Keeps a web page layout's progress bar in step with a MainViewModel and hands the model to a web
 * view adapter. Setting the model, or a change in either of its two observables, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs are marked. Bit 0x1 tracks the visibility
 * observable, 0x2 the progress observable, 0x4 the model itself and 0x8 a full refresh, as the
 * flag map at the end lists.
 */
package com.torsaza.xianghuihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.BR;
import com.torsaza.xianghuihui.model.MainViewModel;
import com.torsaza.xianghuihui.ui.bind.WebBindingAdapter;
import com.torsaza.xianghuihui.view.LollipopFixedWebView;

public class ActivityMainWebBindingImpl extends ActivityMainWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts as all ones, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityMainWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root RelativeLayout, 1 the web view and 2 the progress bar;
        // with no ID map, mapBindings finds each view by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityMainWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 reserves one listener slot for each observable that executeBindings
        // registers, slot 0 for visibility and slot 1 for progress.
        super(bindingComponent, root, 2, (LollipopFixedWebView) bindings[1], (ProgressBar) bindings[2]);
        this.mainWeb.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: bit 0x8 alone matches every mask in executeBindings, so
            // all three view updates run.
            mDirtyFlags = 8L;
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
        // Returns false for any other variable id, so the caller can tell that this layout has no
        // such variable.
        if (BR.vm == variableId) {
            setVm((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MainViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x4 lies in the 0xd, 0xe and 0xc masks, so a new model re-reads both observables
            // and re-runs the web setting.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is progressVisibility and 1 is
        // progress; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeVmProgressVisibility((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmProgress((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmProgressVisibility(ObservableBoolean VmProgressVisibility, int fieldId) {
        // Only field id 0 marks the binding dirty; a notification with any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmProgress(ObservableInt VmProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked step means a change that arrives during the pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel Vm = mVm;
        int ProgressVmProgressVisibilityGoneViewVISIBLEViewGONE = 0;
        ObservableBoolean VmProgressVisibility = null;
        ObservableInt VmProgress = null;
        int VmProgressGet = 0;
        boolean VmProgressVisibilityGet = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is visibility, model and full refresh. Example: a visibility change alone gives
            // flags 0x1, which passes 0xd but not 0xe or 0xc, so only the bar's visibility is set.
            if ((dirtyFlags & 0xdL) != 0) {

                if (Vm != null) {
                    // read vm.progressVisibility
                    VmProgressVisibility = Vm.getProgressVisibility();
                }
                // Registering slot 0 on the current observable routes its later changes to
                // onFieldChange; with a null model, null is registered and the value stays false.
                updateRegistration(0, VmProgressVisibility);

                if (VmProgressVisibility != null) {
                    // read vm.progressVisibility.get()
                    VmProgressVisibilityGet = VmProgressVisibility.get();
                }
                // A true value maps to GONE, and false, including a missing model or field, maps
                // to VISIBLE, as the ternary below computes.
                if(VmProgressVisibilityGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read ProgressVmProgressVisibilityGoneViewVISIBLEViewGONE
                ProgressVmProgressVisibilityGoneViewVISIBLEViewGONE = ((VmProgressVisibilityGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // 0xe is progress, model and full refresh; VmProgressGet stays 0 when the model or its
            // observable is null.
            if ((dirtyFlags & 0xeL) != 0) {

                        if (Vm != null) {
                            // read vm.progress
                            VmProgress = Vm.getProgress();
                        }
                updateRegistration(1, VmProgress);

                        if (VmProgress != null) {
                            // read vm.progress.get()
                            VmProgressGet = VmProgress.get();
                        }
            }
        }
        // Only a new model or a full refresh (mask 0xc) re-applies the web setting; changes to
        // either observable never do.
        if ((dirtyFlags & 0xcL) != 0) {
            WebBindingAdapter.webSetting(this.mainWeb, Vm);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.progressBar.setProgress(VmProgressGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.progressBar.setVisibility(ProgressVmProgressVisibilityGoneViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.progressVisibility
        flag 1 (0x2L): vm.progress
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
