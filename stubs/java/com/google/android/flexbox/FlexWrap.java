// Stand-in for Google flexbox-layout 1.0.x, support-library era (not served by any registry): only the members this app calls.
package com.google.android.flexbox;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether flex items stay on one line or wrap onto new ones. */
@IntDef({FlexWrap.NOWRAP, FlexWrap.WRAP})
@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {

    int NOWRAP = 0;

    int WRAP = 1;
}
