/*
 * Fetches video details through an ordered list of preview sources and checks the Room database
 * for a stored link. getVideo hands the link to a UrlResolver starting at 0. fetchPreview runs one
 * source's getVideo on the io scheduler and delivers the result on the main thread. On error,
 * PreviewBitmapLambda re-enters fetchPreview with the next index, so sources are tried in list
 * order until one succeeds or the list runs out. hasVideoUrl counts rows with a matching videoUrl.
 */
package app.download

import android.annotation.SuppressLint
import android.content.Context
import android.os.CancellationSignal

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil


import com.renrania.videodownloaderfor.tiktoknowatermark.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

import app.data.query.Video
import app.data.query.VideoDao_Impl
import com.renrania.videodownloaderfor.tiktoknowatermark.room.AppDatabase
import app.data.query.QueryCallable
import app.data.query.VideoDao
import app.source.PreviewSource

class VideoRepository(
    val context: Context,
    val database: AppDatabase,
    val previewItems: List<PreviewSource>
) {

    @SuppressLint("CheckResult")
    fun fetchPreview(
        videoUrl: String,
        videoId: String,
        source: PreviewSource?,
        callback: SingleEmitter<Video>,
        retry: Int
    ) {
        // A null source fails at once, with the same message as an exhausted list.
        if (source == null) {
            callback.onError(Throwable(context.getString(R.string.error_link_not_resolved)))
            return
        }
        // The catch covers only exceptions thrown while building and subscribing the chain; errors
        // from getVideo arrive in the subscribe error handler instead.
        try {
            Single.fromCallable { source.getVideo(videoUrl) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { callback.onSuccess(it) },
                            // on failure the next preview source is tried
                            { PreviewBitmapLambda(this, retry, videoUrl, videoId, callback)(it) }
                    )
        } catch (e: Exception) {
            val error = Throwable(context.getString(R.string.error_link_not_resolved))
            callback.onError(error)
        }

    }

    suspend fun hasVideoUrl(videoUrl: String?): Boolean {
        val dao = database.videoDao() as VideoDao_Impl
        val query = RoomSQLiteQuery.acquire("SELECT COUNT() FROM videos WHERE videoUrl ==?", 1)
        // A null link binds SQL NULL, and NULL == NULL is not true in SQL, so the count is 0 and
        // the method returns false.
        if (videoUrl == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, videoUrl)
        }
        val signal: CancellationSignal = DBUtil.createCancellationSignal()!!
        val count = CoroutinesRoom.execute(dao.__db, false, signal, QueryCallable(dao, query, 1))
        // Any count of one or more, duplicates included, yields true.
        return (count as Number).toInt() >= 1
    }

    /** The video behind a link: its short link resolved, then its info asked from the sources. */
    @Suppress("UNCHECKED_CAST")
    fun getVideo(url: String): Single<Video> = Single.create(UrlResolver(url, this, 0)) as Single<Video>
}
