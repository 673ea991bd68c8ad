/*
 * Drives downloads from the home screen against a local stub server that both the typed link and
 * the video-info API address point at. Each test checks the final state, the saved row and file,
 * and that the button and progress dialog are restored. download() records every state the view
 * model publishes and waits for a finished or error state.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.view.View
import android.widget.TextView
import app.download.RedirectCallback
import app.home.ErrorState
import app.home.FinishedState
import app.home.Status
import app.home.VideoResultHandler
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalVideoServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeDownloadTest {
    /**
     * 200 KiB of patterned bytes served under the id abc, so the saved file can be compared byte
     * for byte.
     */
    private val bytes = ByteArray(200 * 1024) { (it * 31).toByte() }
    private lateinit var server: LocalVideoServer
    private val home by lazy { HomeScreen() }
    private val states = mutableListOf<Any>()

    @Before
    fun startServer() {
        server = LocalVideoServer.start(0, mapOf("abc" to bytes))
        // commit writes synchronously, so the data source reads the stub's address on its first
        // request.
        prefs.edit().putString("API_BASE_URL", server.baseUrl()).commit()
    }

    @After
    fun stopServer() = server.stop()

    private fun download(link: String): Any {
        // Observing before the tap captures the Downloading state that comes ahead of the end
        // state.
        home.fragment.viewModel.stateLiveData.observeForever { states += it }
        home.typeAndDownload(link)
        assertTrue("states $states", waitFor { states.any { it is FinishedState || it is ErrorState } })
        return states.last { it is FinishedState || it is ErrorState }
    }

    @Test
    fun shortLinkDownloadsTheFileAndListsIt() {
        val link = server.baseUrl() + "/vm.tiktok.com/abc/"
        assertTrue(download(link) is FinishedState)
        assertTrue(Status.Downloading in states)

        assertTrue(waitFor { home.list.childCount == 1 })
        assertEquals("user_abc", home.row(0).findViewById<TextView>(R.id.videoAuthor).text.toString())
        val saved = home.fragment.adapter.items.single()
        assertEquals(link, saved.videoUrl)
        assertArrayEquals(bytes, File(saved.path!!).readBytes())
        assertFalse(home.progressShowing())
        assertTrue(home.activity.findViewById<View>(R.id.downloadButton).isEnabled)
    }

    private fun assertNotResolved(link: String) {
        val end = download(link)
        // Both cases below, a link that is not redirected and an id missing from the stub, end in
        // this same error, and the last published value must stay on it.
        assertEquals(ErrorState(context.getString(R.string.error_link_not_resolved)), end)
        assertEquals(end, home.fragment.viewModel.stateLiveData.value)
        assertFalse(home.progressShowing())
        assertTrue(home.activity.findViewById<View>(R.id.downloadButton).isEnabled)
    }

    @Test
    fun linkThatDoesNotRedirectIsNotResolved() = assertNotResolved(server.baseUrl() + "/www.tiktok.com/@u/video/1")

    @Test
    fun videoTheApiDoesNotKnowIsNotResolved() = assertNotResolved(server.baseUrl() + "/vm.tiktok.com/zzz/")

    @Test
    fun relativeRedirectIsResolvedAgainstTheShortLink() {
        val request = Request.Builder().url("https://vm.tiktok.com/abc/").head().build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(301).message("Moved")
            .header("Location", "/@user_abc/video/42.html").build()
        val repository = home.fragment.viewModel.repository
        val name = Single.create<String> {
            // Feeds a hand-built 301 response straight to the callback, whose emitter the Single
            // hands in; blockingGet waits for the name it emits.
            RedirectCallback(it, repository).onResponse(OkHttpClient().newCall(request), response)
        }.blockingGet()
        // The relative Location is taken against the short link's host; the expected name is the
        // number in its last path segment without the extension.
        assertEquals("42", name)
    }

    @Test
    fun resolveErrorWithoutMessageStillEndsTheDownload() {
        val viewModel = home.fragment.viewModel
        // A Throwable with no message must still end in the generic not-resolved error.
        VideoResultHandler(viewModel, 1)(Throwable())
        assertTrue(waitFor { viewModel.stateLiveData.value == ErrorState(context.getString(R.string.error_link_not_resolved)) })
    }
}
