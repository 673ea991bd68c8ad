package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.data.query.VideoEntity
import app.review.RateAppDialogFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity
import home.HomeAdapterCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateAppDialogTest {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun openHome() {
        App.activityCount = 0
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = main.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as HomeFragment
    }

    @After
    fun resetCount() { App.activityCount = 0 }

    private fun rateDialog(fm: FragmentManager = home.parentFragmentManager): RateAppDialogFragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return fm.fragments.filterIsInstance<RateAppDialogFragment>().singleOrNull()
    }

    private fun click(dialog: RateAppDialogFragment, which: Int) {
        (dialog.dialog as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun closingAVideoAsksForRatingAndLaterWaits() {
        HomeAdapterCallback(home).onVideoClick(VideoEntity(null, null, null, "u", "w").apply { path = "/nowhere.mp4" })
        val request = shadowOf(main).nextStartedActivityForResult
        App.activityCount = 1
        val player = Robolectric.buildActivity(VideoViewActivity::class.java, request.intent).setup().get()
        player.onBackPressed()
        player.simpleExoPlayer.release()
        shadowOf(main).receiveResult(request.intent, shadowOf(player).resultCode, null)

        val before = System.currentTimeMillis()
        click(rateDialog()!!, AlertDialog.BUTTON_NEUTRAL)
        assertTrue(prefs.getLong("LAST_VISIT", 0) in before..System.currentTimeMillis())
        assertEquals(null, rateDialog())

        home.onActivityResult(HomeAdapterCallback.PLAY_VIDEO, 1923, null)
        assertEquals(null, rateDialog())
    }

    @Test
    fun neverStopsTheQuestion() {
        home.onActivityResult(HomeAdapterCallback.PLAY_VIDEO, 1923, null)
        click(rateDialog()!!, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(prefs.getBoolean("NEVER_SHOW_REVIEW_DIALOG", true))
        home.onActivityResult(HomeAdapterCallback.PLAY_VIDEO, 1923, null)
        assertEquals(null, rateDialog())
    }

    @Test
    fun rateOpensTheStorePageAndStopsTheQuestion() {
        home.onActivityResult(HomeAdapterCallback.PLAY_VIDEO, 1923, null)
        click(rateDialog()!!, AlertDialog.BUTTON_POSITIVE)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(main.getString(R.string.app_link), store.dataString)
        assertFalse(prefs.getBoolean("NEVER_SHOW_REVIEW_DIALOG", true))
    }
}
