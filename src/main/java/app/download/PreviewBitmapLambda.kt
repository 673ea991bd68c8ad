/*
 * Walks the preview sources one at a time after a failure. It is used as the error handler of a
 * fetchPreview subscription and carries the link, the id, the emitter and the index of the source
 * that just failed. It calls repository.fetchPreview again with the next PreviewSource, or ends
 * the emitter with the link-not-resolved error once previewItems has no entry left.
 */
package app.download

import app.data.query.Video
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import io.reactivex.rxjava3.core.SingleEmitter

import kotlin.jvm.internal.Lambda

/**
 * Kind 0 tries the next preview source.
 */
@Suppress("UNCHECKED_CAST")
class PreviewBitmapLambda private constructor(
    val kind: Int,
    val owner: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val number: Int,
    val consumer: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * videoUrl and videoId become firstArg and secondArg, and retry becomes number.
     */
    constructor(
        repository: VideoRepository,
        retry: Int,
        videoUrl: String,
        videoId: String,
        callback: SingleEmitter<Video>,
    ) : this(0, repository, videoUrl, videoId, retry, callback)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val repository = owner as VideoRepository
            val next = number + 1
            // With three previewItems and number 1, next is 2 and 3 > 2, so previewItems[2] is
            // tried; when that fails too, next is 3, the check fails and the emitter gets the
            // error.
            if (repository.previewItems.size > next) {
                repository.fetchPreview(
                    firstArg as String,
                    secondArg as String,
                    repository.previewItems[next],
                    consumer as SingleEmitter<Video>,
                    next,
                )
            } else {
                val error = Throwable(repository.context.getString(R.string.error_link_not_resolved))
                (consumer as SingleEmitter<String>).onError(error)
            }
            Unit
        }

        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
