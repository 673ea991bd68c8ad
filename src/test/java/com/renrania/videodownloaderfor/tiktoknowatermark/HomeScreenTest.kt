/*
 * Checks the home screen's link field, validation, download start, video list, selection bar and
 * sharing through the HomeScreen helper. Rows are inserted by saveRow and video files are made by
 * movie(). The list-driven tests wait for the list to reflect database inserts, since rows appear
 * without any action on the screen.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.home.ShareDialogFragment
import app.home.Status
import com.afollestad.materialcab.attached.isActive
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Writes a one-byte file in the app's external movies directory and returns its path, so a row
     * points at a real file.
     */
    private fun movie(name: String) =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).apply { writeBytes(byteArrayOf(1)) }.path

    @Test
    fun pasteTakesOnlyTikTokLinksAndClearEmptiesTheField() {
        val home = HomeScreen()
        val field = home.fragment.binding.urlEditText
        val clipboard = context.getSystemService(ClipboardManager::class.java)

        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some text"))
        home.activity.findViewById<View>(R.id.pasteButton).performClick()
        // Runs pending work from the paste click before checking that the field stayed empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", field.text.toString())

        val link = "https://vm.tiktok.com/ZMabc/"
        clipboard.setPrimaryClip(ClipData.newPlainText("", link))
        home.activity.findViewById<View>(R.id.pasteButton).performClick()
        assertTrue(waitFor { field.text.toString() == link })

        // This is the material end icon of the input layout; tapping it must empty the field.
        home.activity.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        assertEquals("", field.text.toString())
    }

    @Test
    fun downloadButtonRejectsEmptyForeignAndAlreadyDownloadedLinks() {
        // Saved first so the third link below matches a row that already exists.
        saveRow("https://vm.tiktok.com/done/")
        val home = HomeScreen()
        val layout = home.fragment.binding.urlInputLayout
        listOf(
            "" to R.string.error_empty_link,
            "https://example.com/video/1" to R.string.error_not_tiktok_link,
            "https://vm.tiktok.com/done/" to R.string.error_already_downloaded,
        ).forEach { (link, message) ->
            home.typeAndDownload(link)
            assertTrue("'$link' → ${layout.error}", waitFor { layout.error == context.getString(message) })
        }
        // None of the three links may start a download, so the state never leaves Idle.
        assertEquals(Status.Idle, home.fragment.viewModel.stateLiveData.value)
    }

    @Test
    fun validLinkStartsDownloadWithProgressDialog() {
        // A server that takes the connection and never answers keeps the download running.
        ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).use { silent ->
            val home = HomeScreen()
            home.typeAndDownload("http://127.0.0.1:${silent.localPort}/vm.tiktok.com/abc/")
            assertTrue(waitFor { home.fragment.viewModel.stateLiveData.value == Status.Downloading && home.progressShowing() })
            assertEquals(null, home.fragment.binding.urlInputLayout.error)
            // The button is expected to be disabled while the download is in progress.
            assertFalse(home.activity.findViewById<View>(R.id.downloadButton).isEnabled)
        }
    }

    @Test
    fun listShowsRowsRefreshesOnInsertAndTapOpensThePlayer() {
        val home = HomeScreen()
        // With no rows the empty view shows and the list is gone; waitFor allows the list to load
        // before the check.
        assertTrue(waitFor { home.fragment.binding.emptyView.root.visibility == View.VISIBLE })
        assertEquals(View.GONE, home.list.visibility)

        val path = movie("one.mp4")
        saveRow("https://vm.tiktok.com/one/", "user_one", path)
        // The row inserted off the main thread must reach the list with no refresh from the test.
        assertTrue(waitFor { home.list.visibility == View.VISIBLE && home.list.childCount == 1 })
        assertEquals(View.GONE, home.fragment.binding.emptyView.root.visibility)
        assertEquals("user_one", home.row(0).findViewById<android.widget.TextView>(R.id.videoAuthor).text.toString())

        home.row(0).performClick()
        // The tap starts the player for a result, carrying the file path under VIDEO_PATH_VALUE.
        val started = shadowOf(home.activity).nextStartedActivityForResult.intent
        assertEquals(VideoViewActivity::class.java.name, started.component!!.className)
        assertEquals(path, started.getStringExtra("VIDEO_PATH_VALUE"))
    }

    private fun HomeScreen.withTwoRows() = apply {
        saveRow("https://vm.tiktok.com/a/", "a", movie("a.mp4"))
        saveRow("https://vm.tiktok.com/b/", "b", movie("b.mp4"))
        assertTrue(waitFor { list.childCount == 2 })
    }

    /**
     * Returns null when the toolbar view is missing or is not a Toolbar, so the waits below simply
     * keep polling.
     */
    private fun HomeScreen.cabTitle() = (activity.findViewById<View>(R.id.toolbarView) as? Toolbar)?.title?.toString()

    private fun HomeScreen.cabAction(id: Int) {
        // Fires the selection bar's menu item as a tap would; cab must already be showing.
        fragment.cab!!.getMenu().performIdentifierAction(id, 0)
    }

    @Test
    fun longPressSelectsAndSelectAllToggles() {
        val home = HomeScreen().withTwoRows()
        home.row(0).performLongClick()
        assertTrue("title ${home.cabTitle()}", waitFor { home.cabTitle() == "1" })

        // Select-all must publish the new selection so the bar shows the full count.
        home.cabAction(R.id.menu_check_all)
        // The wait's result is not asserted here; the equality checks below report the count if it
        // never reaches 2.
        waitFor { home.cabTitle() == "2" }
        assertEquals(2, home.fragment.adapter.selectedItems.size)
        assertEquals("2", home.cabTitle())

        // A second select-all with every row selected clears the selection and closes the bar.
        home.cabAction(R.id.menu_check_all)
        assertTrue(waitFor { !home.fragment.cab.isActive() })
        assertTrue(home.fragment.adapter.selectedItems.isEmpty())
    }

    @Test
    fun shareSendsTheSelectedFilesAndClearsTheSelection() {
        val home = HomeScreen().withTwoRows()
        // Only row 1 is selected, so only its file should be shared.
        home.row(1).performLongClick()
        assertTrue(waitFor { home.fragment.cab.isActive() })

        home.cabAction(R.id.menu_share)
        // Choosing share closes the selection bar before the confirmation dialog is answered.
        assertTrue(waitFor { !home.fragment.cab.isActive() })
        val dialog = home.activity.supportFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().single()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the dialog's click handler start the chooser before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(home.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        @Suppress("DEPRECATION")
        val streams = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream list must hold only b.mp4, the file of the selected row.
        assertEquals(listOf("b.mp4"), streams.map { it.lastPathSegment })
    }
}
