/*
 * Runs the clipboard monitor service under Robolectric and checks that copying a link posts a
 * notification. Tapping that notification must open the home screen with the link in its field,
 * both on a fresh launch and while the screen is already open. Each test copies through copy(),
 * which also reads back the posted notification's intent.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.services.ClipboardMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClipboardMonitorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Creates the service before each test so its clipboard listener is registered before anything
     * is copied.
     */
    @Before
    fun startMonitor() { Robolectric.buildService(ClipboardMonitorService::class.java).create() }

    /** Copies [text] and returns the content intent of the notification it posted, if any. */
    private fun copy(text: String): Intent? {
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("copied", text))
        // Runs the queued clipboard callbacks so the notification is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // singleOrNull yields null when nothing was posted, which the first test uses to show that
        // plain text is ignored.
        return notifications.singleOrNull()?.let { shadowOf(it.contentIntent).savedIntent }
    }

    private fun MainActivity.linkField() = findViewById<EditText>(R.id.urlEditText).text.toString()

    @Test
    fun appStartStartsTheMonitor() {
        // Reads the first service started through the application, which is separate from the one
        // this setup creates directly.
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun copiedTikTokLinkIsOfferedAndTappingItFillsTheLinkField() {
        assertEquals(null, copy("just some text"))
        assertTrue(notifications.isEmpty())

        val link = "https://vm.tiktok.com/ZMabc123/"
        val intent = copy(link)!!
        val n = notifications.single()
        assertEquals(app.getString(R.string.video_was_found), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.press_for_download), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(link, main.linkField())
    }

    @Test
    fun linkTappedWhileHomeIsOpenReplacesTheField() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = "https://vm.tiktok.com/ZMnew456/"
        val intent = copy(link)!!
        // Delivers the intent to the running activity, as a tap on the notification would while
        // home is open.
        controller.pause().newIntent(intent).resume()
        assertEquals(link, controller.get().linkField())
    }
}
