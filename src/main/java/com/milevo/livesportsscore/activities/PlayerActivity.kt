/*
 * Plays one YouTube video whose id arrives in the "id" intent extra. onCreate stores the id and
 * starts player initialization. onInitializationSuccess then loads that video and registers this
 * activity for fullscreen and state callbacks, and onLoaded starts playback. The fullscreen state
 * is tracked so that Back first leaves fullscreen instead of closing the screen. Without the
 * extra, initialization never starts and nothing plays.
 */
package com.milevo.livesportsscore.activities

import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.databinding.ActivityPlayerBinding

class PlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlayerStateChangeListener {
    private lateinit var binding: ActivityPlayerBinding
    private var isFullScreen = false
    private lateinit var videoId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialization starts only when the extra is present, so videoId is always set before
        // onInitializationSuccess reads it.
        intent.getStringExtra("id")?.let {
            videoId = it
            binding.playerPlayerView.initialize(getString(R.string.yt_api_key), this)
        }
    }

    private lateinit var ytPlayer: YouTubePlayer

    override fun onInitializationSuccess(
        p0: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player is ignored. Listeners are attached only after ytPlayer is assigned, so
        // their callbacks can rely on it.
        player?.let {
            ytPlayer = it
            ytPlayer.loadVideo(videoId)
            ytPlayer.setOnFullscreenListener(this)
            ytPlayer.setPlayerStateChangeListener(this)
        }
    }

    override fun onInitializationFailure(
        p0: YouTubePlayer.Provider?,
        result: YouTubeInitializationResult?
    ) {
    }

    override fun onFullscreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
    }

    override fun onLoading() {
    }

    override fun onLoaded(id: String?) {
        // The guard makes play run only once ytPlayer has been assigned.
        if (this::ytPlayer.isInitialized) ytPlayer.play()
    }

    override fun onAdStarted() {
    }

    override fun onVideoStarted() {
    }

    override fun onVideoEnded() {
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
    }

    override fun onBackPressed() {
        // isFullScreen can only become true through onFullscreen, which is registered after
        // ytPlayer is assigned, so ytPlayer is set whenever this branch runs.
        if (isFullScreen) ytPlayer.setFullscreen(false)
        else super.onBackPressed()
    }
}
