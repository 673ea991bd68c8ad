/*
 * Declares Room access to the videos table: a live list of every row and a single-row insert.
 */
package app.data.query

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class VideoDao {
    @Query("SELECT * FROM videos")
    abstract fun getAll(): LiveData<List<Video>>

    @Insert
    abstract fun insert(video: Video): Long
}
