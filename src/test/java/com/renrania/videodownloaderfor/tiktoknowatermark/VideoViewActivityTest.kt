package com.renrania.videodownloaderfor.tiktoknowatermark

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import app.ui.listeners.VideoPlaybackListener
import com.google.android.exoplayer2.Player
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoViewActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before @After
    fun resetCount() { App.activityCount = 0 }

    private fun player() = Robolectric.buildActivity(
        VideoViewActivity::class.java,
        Intent(app, VideoViewActivity::class.java).putExtra("VIDEO_PATH_VALUE",
            File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(64)); deleteOnExit() }.path)
    )

    @Test
    fun playsTheFileAndPausesWhileHidden() {
        val controller = player().setup()
        val activity = controller.get()
        assertSame(activity.simpleExoPlayer, activity.binding.playerView.player)
        assertTrue(activity.simpleExoPlayer.playWhenReady)
        controller.pause()
        assertFalse(activity.simpleExoPlayer.playWhenReady)
        controller.stop().restart()
        assertTrue(activity.simpleExoPlayer.playWhenReady)

        // The playback listener shows the buffering indicator only while the player buffers.
        val listener = VideoPlaybackListener(activity)
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
        assertEquals(View.VISIBLE, activity.binding.playerView.visibility)

        // Closing the screen releases the player, whose playback thread then ends.
        val playback = activity.simpleExoPlayer.playbackLooper.thread
        controller.pause().stop().destroy()
        assertTrue(waitFor { !playback.isAlive })
    }

    @Test
    fun fullscreenButtonTogglesOrientationAndIcon() {
        val activity = player().setup().get()
        val toggle = activity.findViewById<View>(R.id.all_Videos_iv)
        val icon = activity.findViewById<ImageView>(R.id.fullscreenIcon)
        toggle.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_enable, shadowOf(icon.drawable).createdFromResId)
        toggle.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(R.drawable.ic_fullscreen_disable, shadowOf(icon.drawable).createdFromResId)
        activity.simpleExoPlayer.release()
    }

    @Test
    fun backCountsClosedVideosAndEveryThirdOffersTheAdInstead() {
        App.activityCount = 2
        val first = player().setup().get()
        first.findViewById<View>(R.id.main_menu_back_btn).performClick()
        assertTrue(first.isFinishing)
        assertEquals(1923, shadowOf(first).resultCode)
        assertEquals(3, App.activityCount)
        first.simpleExoPlayer.release()

        // Count 3: the ad branch; the stand-in has no ad ready, so it just finishes without 1923.
        val second = player().setup().get()
        second.onBackPressed()
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).resultCode)
        assertEquals(3, App.activityCount)
        second.simpleExoPlayer.release()
    }

    @Test
    fun withoutAPathShowsErrorAndFinishes() {
        val activity = Robolectric.buildActivity(VideoViewActivity::class.java).create().get()
        assertEquals(app.getString(R.string.videoErrorMessage), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
