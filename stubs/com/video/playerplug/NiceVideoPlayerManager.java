// Stand-in for the NiceVideoPlayer library's NiceVideoPlayerManager: tracks the playing player.
package com.video.playerplug;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    // A new player stops the one that played before.
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) releaseNiceVideoPlayer();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = current;
        current = null;
        if (player != null) player.release();
    }
}
