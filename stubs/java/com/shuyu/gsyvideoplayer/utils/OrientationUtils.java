// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls.
// Video playback can't be had here, so the player never goes landscape: this only keeps its state.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Would turn the screen with the device while a video plays. */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Back to portrait; the screen never left it, so there is nothing to wait for: returns 0 (ms). */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
        enable = false;
    }
}
