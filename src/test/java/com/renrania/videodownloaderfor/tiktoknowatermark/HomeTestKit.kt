/*
 * Holds shared helpers for the Robolectric tests. HomeScreen launches MainActivity and reaches its
 * home fragment and views. waitFor polls a condition while running the main looper, and saveRow
 * inserts video rows through the app's storage provider.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.crashlytics.CrashlyticsHelper
import app.data.query.VideoEntity
import app.review.VideoDownloadDialogFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The running home screen, reached as the app opens it. */
class HomeScreen {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Looked up on every read, so it reflects whatever fragment the container holds at that
     * moment.
     */
    val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as HomeFragment
    val list: RecyclerView get() = activity.findViewById(R.id.videoList)

    /**
     * Throws if the row at that position has not been laid out yet.
     */
    fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * True only while a download progress dialog is attached and showing.
     */
    fun progressShowing() = activity.supportFragmentManager.fragments
        .any { it is VideoDownloadDialogFragment && it.dialog?.isShowing == true }

    fun typeAndDownload(link: String) {
        fragment.binding.urlEditText.setText(link)
        activity.findViewById<android.view.View>(R.id.downloadButton).performClick()
    }
}

val context: Context get() = RuntimeEnvironment.getApplication()
val prefs get() = context.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)

/** Idles the main looper until [done] holds or 10 s pass; returns whether it held. */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        if (System.currentTimeMillis() > end) return false
        // Sleeping between checks lets background threads, such as network or database work, make
        // progress.
        Thread.sleep(50)
    }
}

/** Inserts a row into `videos` the way the app does, off the main thread. */
fun saveRow(videoUrl: String, author: String = "author", path: String? = null) =
    VideoEntity(author, null, null, videoUrl, "$videoUrl/play").also { video ->
        video.path = path
        // join blocks until the insert finishes, so the row exists when saveRow returns.
        thread { CrashlyticsHelper.getAppComponent().videosStorageProvider.get().save(video) }.join()
    }
