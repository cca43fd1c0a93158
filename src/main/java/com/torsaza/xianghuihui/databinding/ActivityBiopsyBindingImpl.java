/*
 * Concrete binding for activity_biopsy. The constructor maps the single root FrameLayout, clears
 * its tag, tags the root with this binding and marks everything dirty so a first pass is
 * scheduled. mDirtyFlags, guarded by synchronized(this), is the only state. invalidateAll sets bit
 * 0 and requests a rebind, and hasPendingBindings reports whether any bit is set. executeBindings
 * resets the flags to zero, having nothing to write to views.
 */
package com.torsaza.xianghuihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Has no binding expressions and no variables; executeBindings just clears the dirty flags.
 */
public class ActivityBiopsyBindingImpl extends ActivityBiopsyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both are null: there are no included layouts and no views with ids to map, only the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts as -1, all bits set, so the binding counts as pending even before invalidateAll runs
     * in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityBiopsyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivityBiopsyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: there are no observables to watch, so onFieldChange never gets a
        // field it must handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        // mapBindings has already read the layout's marker tag, so clearing it here lets
        // setRootTag store this binding on the root for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is flag 0, the full-rebind bit.
            mDirtyFlags = 1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: with zero local fields no id can match, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
