package app.source

import app.data.query.Video

/** A service that tells the video behind a link. getVideo blocks, and throws when it cannot. */
interface PreviewSource {
    /**
     * Call it off the main thread, since it blocks.
     */
    fun getVideo(url: String): Video
}
