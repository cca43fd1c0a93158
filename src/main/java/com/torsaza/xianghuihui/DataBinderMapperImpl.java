/*
 * Builds the binding for each of the app's six data-binding layouts. getDataBinder first maps an
 * R.layout id to a local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag
 * before constructing the matching BindingImpl. getLayoutId works the other way, from a tag such
 * as "layout/activity_login_0" to R.layout.activity_login. convertBrIdToString turns a BR id back
 * into its name. The two layout tables, the switch and BR must list the same layouts and ids: a
 * layout entered in only some of them is either never bound or answered with null.
 */
package com.torsaza.xianghuihui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsaza.xianghuihui.databinding.ActivityBiopsyBindingImpl;
import com.torsaza.xianghuihui.databinding.ActivityLoginBindingImpl;
import com.torsaza.xianghuihui.databinding.ActivityMainWebBindingImpl;
import com.torsaza.xianghuihui.databinding.ActivityMobileLoginBindingImpl;
import com.torsaza.xianghuihui.databinding.ActivitySplashBindingImpl;
import com.torsaza.xianghuihui.databinding.DialogVersionBindingImpl;

import java.util.HashMap;

/**
 * Makes the binding of each of the app's data-binding layouts, checking the root view's
 * "layout/name_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get answers 0 for a missing key, and
     * getDataBinder reads 0 as "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYBIOPSY = 1;
    private static final int LAYOUT_ACTIVITYLOGIN = 2;
    private static final int LAYOUT_ACTIVITYMAINWEB = 3;
    private static final int LAYOUT_ACTIVITYMOBILELOGIN = 4;
    private static final int LAYOUT_ACTIVITYSPLASH = 5;
    private static final int LAYOUT_DIALOGVERSION = 6;

    /**
     * The 6 is only the initial capacity, one slot per layout put in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_biopsy, LAYOUT_ACTIVITYBIOPSY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_web, LAYOUT_ACTIVITYMAINWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mobile_login, LAYOUT_ACTIVITYMOBILELOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_version, LAYOUT_DIALOGVERSION);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id not in the table, for example one from another module, this gives 0, and
        // the method skips straight to returning null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view with no tag can't be matched to any layout variant, so this is an error
            // rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBIOPSY: {
                    // Only the variant tag ending in _0 is accepted. Any other tag, for example
                    // "layout/activity_login_1", reaches the throw below, even though the layout
                    // id matched.
                    if ("layout/activity_biopsy_0".equals(tag)) {
                        return new ActivityBiopsyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_biopsy is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAINWEB: {
                    if ("layout/activity_main_web_0".equals(tag)) {
                        return new ActivityMainWebBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_web is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMOBILELOGIN: {
                    if ("layout/activity_mobile_login_0".equals(tag)) {
                        return new ActivityMobileLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mobile_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGVERSION: {
                    if ("layout/dialog_version_0".equals(tag)) {
                        return new DialogVersionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_version is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not one of the six layouts in INTERNAL_LAYOUT_ID_LOOKUP.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app is a <merge>.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag answers 0, the same value as an unknown tag, meaning no layout.
        if (tag == null) {
            return 0;
        }
        // InnerLayoutIdLookup's static block runs the first time this line runs, so the table
        // costs nothing until a tag is looked up.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 2 give "_all", "ls" and "vm", matching BR. Any other id gives null, because
        // SparseArray.get returns null for a missing key.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Nested holder class, so the BR name table is filled only when convertBrIdToString first
     * needs it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "ls");
            sKeys.put(2, "vm");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/activity_biopsy_0", R.layout.activity_biopsy);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_main_web_0", R.layout.activity_main_web);
            sKeys.put("layout/activity_mobile_login_0", R.layout.activity_mobile_login);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/dialog_version_0", R.layout.dialog_version);
        }
    }
}
