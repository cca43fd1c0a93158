// Stand-in for Google flexbox-layout 1.0.x, support-library era (not served by any registry): only the members this app calls.
package com.google.android.flexbox;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How items are placed along a line. Only packing to the start is laid out here. */
@IntDef({JustifyContent.FLEX_START})
@Retention(RetentionPolicy.SOURCE)
public @interface JustifyContent {

    int FLEX_START = 0;
}
