package app.storage

import androidx.lifecycle.LiveData
import app.data.query.Video
import app.data.query.VideoDao

/**
 * The downloaded videos kept in the database. save must run off the main thread.
 */
class VideosStorage(private val dao: VideoDao) {
    val videos: LiveData<List<Video>> = dao.getAll()

    fun save(video: Video) {
        // The insert's row id becomes the entity's id.
        video.id = dao.insert(video).toInt()
    }
}
