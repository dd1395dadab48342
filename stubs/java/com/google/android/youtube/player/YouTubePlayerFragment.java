/*
 * Stand-in for the YouTube Android Player API's fragment (not served by a registry here).
 * initialize answers success on the main thread; cueVideo and play keep the video id and report
 * loading and start to the state listener. Its view is a plain black area: no video is drawn.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        view.setMinimumHeight((int) (200 * inflater.getContext().getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, player, false);
            }
        });
    }

    private static class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            // Calls back synchronously inside cueVideo, whereas the real player reports the load
            // later.
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (listener != null && videoId != null)
                listener.onVideoStarted();
        }
    }
}
