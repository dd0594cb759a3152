package com.caltetia.yaya.common.listener;

/**
 * Hears the state of a video's playback: whether it is playing, and whether the network it plays
 * over is available.
 */
public interface PlaybackListener {

    void onPlaybackChanged(boolean isVideoPlaying);

    void onNetworkChanged(boolean isSucc);
}
