package app.home

import android.app.Activity
import app.crashlytics.CrashlyticsHelper
import app.data.query.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps a finished download: its row goes into the videos table, which refreshes the list. */
object VideoSaver {
    /**
     * The insert blocks, so it runs on the IO dispatcher. The caller is suspended until the row id
     * is set.
     */
    suspend fun save(video: Video, activity: Activity) = withContext(Dispatchers.IO) {
        CrashlyticsHelper.getAppComponent().videosStorageProvider.get().save(video)
    }
}
