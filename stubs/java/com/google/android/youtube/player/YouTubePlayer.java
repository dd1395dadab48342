/*
 * Stand-in for the YouTube Android Player API (not served by a registry here). The real player
 * renders video, which cannot be had here: this stand-in keeps the cued video id and reports to
 * the listeners as the real one does, drawing nothing.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The real ErrorReason has more values, and the real player declares many more methods than
     * these three.
     */
    enum ErrorReason {
        NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void cueVideo(String videoId);

    void play();
}
