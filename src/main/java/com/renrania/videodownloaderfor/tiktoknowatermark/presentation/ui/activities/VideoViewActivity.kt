/*
 * Plays a local video file full screen with ExoPlayer and puts back presses behind an app-open ad.
 * The file's path arrives in the launching intent. onCreate gets the ad manager, builds one
 * player, attaches it to the player view and sets up the toggle and back buttons. The lifecycle
 * methods then pause, resume and release that same player. The player is built only when a path is
 * present, so teardown must cope with it being absent.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities

import ads.AppOpenAdManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import app.home.ActivityCallbacks
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.renrania.videodownloaderfor.tiktoknowatermark.App
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.ActivityVideoViewBinding
import app.crashlytics.CrashlyticsHelper
import app.ui.listeners.VideoPlaybackListener
import app.ui.listeners.VideoViewClickListener
import java.io.File

class VideoViewActivity : AppCompatActivity() {
    // lateinit var is used when Kotlin can`t null check the value on its own.
    lateinit var binding: ActivityVideoViewBinding
    lateinit var simpleExoPlayer: SimpleExoPlayer
    /**
     * Set at the very start of onCreate, whether or not a path arrives, so onBackPressed always
     * has a manager.
     */
    lateinit var manager: AppOpenAdManager
    var isLandscape = false

    override fun onBackPressed() {
        when {
            // App.activityCount is shared across the app. The ad branch runs when it is 0 or a
            // multiple of 3 and leaves it unchanged, while the else branch adds one. For example,
            // a count of 4 gives 4 % 3 = 1, so the screen just closes and the count becomes 5. A
            // count of 6 takes the ad branch.
            App.activityCount == 0 || App.activityCount % 3 == 0 -> {
                if (manager.isAdReady()) {
                    // The callback gets this activity and 2. If no ad is ready, the screen closes
                    // at once without setting a result.
                    manager.showAd(this, ActivityCallbacks(this, 2))
                } else {
                    finish()
                }
            }
            else -> {
                ++App.activityCount
                setResult(1923)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        manager = CrashlyticsHelper.getAppComponent().adManagerProvider.get()
        super.onCreate(savedInstanceState)
        binding = ActivityVideoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val extras: Bundle? = intent.extras
        // A missing extras bundle and a missing key both give null, which leads to the error
        // branch below.
        val path =
            if (extras != null) extras.getString("VIDEO_PATH_VALUE") else null
        if (path != null) {
            val fileToPlay = File(path)
            val uriOfFile = Uri.fromFile(fileToPlay)
            simpleExoPlayer = SimpleExoPlayer.Builder(this).build()
            simpleExoPlayer.apply {
                // Listener class of playback event.
                val eventListener: VideoPlaybackListener = VideoPlaybackListener(
                    this@VideoViewActivity
                )
                addListener(eventListener)
                binding.playerView.player = this
                playWhenReady = true
                val mediaSource =
                    (
                        ProgressiveMediaSource.Factory(
                            DefaultDataSourceFactory(this@VideoViewActivity)
                        )
                        ).createMediaSource(MediaItem.fromUri(Uri.parse(uriOfFile.toString())))
                // The listener is added and the view attached before prepare, so they are in place
                // for the first state changes. Because playWhenReady is already true, playback
                // starts once loading finishes.
                prepare(mediaSource)

                val fullscreenToggle = findViewById<AppCompatImageView>(R.id.all_Videos_iv)
                // Both buttons share the listener class and are told apart by its type argument, 0
                // or 1.
                fullscreenToggle.setOnClickListener(VideoViewClickListener(this@VideoViewActivity, TOGGLE_FULLSCREEN))

                val backButton = findViewById<AppCompatImageButton>(R.id.main_menu_back_btn)
                backButton.setOnClickListener(VideoViewClickListener(this@VideoViewActivity, 1))
            }
        } else {
            val message = getString(R.string.videoErrorMessage)
            Toast.makeText(this@VideoViewActivity, message, Toast.LENGTH_SHORT).show()
            // On this branch simpleExoPlayer is never assigned.
            finish()
        }
    }

    /*
        If the Player is being encapsulated from visibility,
        pause it from playing.
     */
    override fun onPause() {
        super.onPause()
        simpleExoPlayer.playWhenReady = false
    }

    /*
        If the Player is going to be in focus again,
        resume the playback.
     */
    override fun onRestart() {
        super.onRestart()
        simpleExoPlayer.playWhenReady = true
    }

    /*
        When the screen closes, release the Player with its listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers the error branch of onCreate, where no player was built.
        if (::simpleExoPlayer.isInitialized) simpleExoPlayer.release()
    }

    companion object {
        /**
         * Type argument passed to VideoViewClickListener for the fullscreen toggle; the back
         * button passes 1.
         */
        const val TOGGLE_FULLSCREEN = 0
    }
}
