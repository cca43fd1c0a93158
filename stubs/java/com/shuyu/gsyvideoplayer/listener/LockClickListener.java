// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Called when the fullscreen lock is toggled; this stand-in has no lock button, so never. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
