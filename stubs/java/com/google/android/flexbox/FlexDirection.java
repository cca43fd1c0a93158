// Stand-in for Google flexbox-layout 1.0.x, support-library era (not served by any registry): only the members this app calls.
package com.google.android.flexbox;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The main axis of a flex container. Only rows (left to right) are laid out here. */
@IntDef({FlexDirection.ROW})
@Retention(RetentionPolicy.SOURCE)
public @interface FlexDirection {

    int ROW = 0;
}
