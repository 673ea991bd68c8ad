package app.data.query

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A downloaded video, one row of the videos table. id and path are set after construction: id by
 * the database, path once the file is written.
 */
@Entity(tableName = "videos")
data class VideoEntity(
    val authorUsername: String?,
    val videoImagePreviewUrl: String?,
    val authorImageUrl: String?,
    val videoUrl: String,
    val withoutWaterMarkUrl: String
) : Serializable {
    /**
     * A null id makes the insert bind NULL, so SQLite assigns the next one.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var path: String? = null
}

typealias Video = VideoEntity
