// Stand-in for the YouTube Android Player API (no player here): a view whose player reports its
// events as a real one would, but shows no video and only logs the id that it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This ignores the key and reports success at once with a new player; the real view connects
     * to the YouTube service, reports later and can fail.
     */
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private String videoId;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (stateListener == null) return;
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            });
        }

        @Override
        public void play() {
            Log.i("YouTubePlayer", "play " + videoId);
            if (stateListener != null) stateListener.onVideoStarted();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
