// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): only the members this app calls.
// Video playback can't be had here (no decoder): fullscreen is only a state of the player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer fullscreenPlayer;

    /** Remembers the player that went fullscreen (null when it left). */
    public static void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        fullscreenPlayer = player;
    }

    /** If a player of context is fullscreen, brings it back and returns true; otherwise false. */
    public static boolean backFromWindowFull(Context context) {
        if (fullscreenPlayer == null || fullscreenPlayer.getContext() != context) {
            return false;
        }
        fullscreenPlayer.quitWindowFullscreen();
        return true;
    }
}
