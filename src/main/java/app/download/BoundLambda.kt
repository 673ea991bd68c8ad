/*
 * Adapts a one-argument success callback. In mode 0 it passes its argument to
 * VideoRepository.fetchPreview, together with the bound string, the repository's first preview
 * source and the bound emitter.
 */
package app.download

import app.data.query.Video
import app.source.PreviewSource
import io.reactivex.rxjava3.core.SingleEmitter

import kotlin.jvm.internal.Lambda

class BoundLambda(val owner: Any?,
                  val value: Any?,
                  val extra: Any?,
                  val mode: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(videoId: Any?): Any {
        
        when (mode) {
            0 -> {
                (owner as VideoRepository).fetchPreview(value as String, videoId as String,
                    owner.previewItems[0] as PreviewSource,
                    extra as SingleEmitter<Video>,
                    0
                )
            }
        }
        
        // Any mode other than 0 does nothing, and every mode returns Unit, so callers get no value
        // from invoke.
        return Unit
    }
}
