/*
 * Backs VideoDao with a RoomDatabase. insert binds a Video into a prepared INSERT and runs it
 * inside a transaction, returning the new row id. getAll hands the invalidation tracker a
 * QueryCallable, and the LiveData it returns re-runs the query whenever the videos table changes.
 */
package app.data.query

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The DAO as Room's compiler writes it; the queries themselves run in QueryCallable.
 */
@Suppress("UNCHECKED_CAST")
class VideoDao_Impl(@JvmField val __db: RoomDatabase) : VideoDao() {

    private val __insertionAdapterOfVideo = object : EntityInsertionAdapter<Video>(__db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `videos` (`id`,`authorUsername`,`videoImagePreviewUrl`,`authorImageUrl`,`videoUrl`,`withoutWaterMarkUrl`,`path`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: Video) {
            val columns = listOf(value.authorUsername, value.videoImagePreviewUrl, value.authorImageUrl,
                value.videoUrl, value.withoutWaterMarkUrl, value.path)
            value.id?.let { stmt.bindLong(1, it.toLong()) } ?: stmt.bindNull(1)
            // Parameter 1 is id, so the text columns start at 2: authorUsername (list index 0)
            // binds to 2 and path (index 5) binds to 7. A null id or a null text value binds NULL.
            columns.forEachIndexed { i, text -> text?.let { stmt.bindString(i + 2, it) } ?: stmt.bindNull(i + 2) }
        }
    }

    override fun getAll(): LiveData<List<Video>> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM videos", 0)
        return __db.invalidationTracker.createLiveData(arrayOf("videos"), false,
            QueryCallable(this, statement, 0)) as LiveData<List<Video>>
    }

    override fun insert(video: Video): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val id = __insertionAdapterOfVideo.insertAndReturnId(video)
            // This marks the transaction successful only once the insert has returned; if the
            // insert throws, the finally block ends the transaction without committing it.
            __db.setTransactionSuccessful()
            return id
        } finally {
            __db.endTransaction()
        }
    }
}
