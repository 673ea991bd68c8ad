package app.download

import app.data.VideoSource

import app.rx.ResultEmitter

import kotlin.jvm.internal.Lambda

/**
 * The mode picks what owner, value and extra must be; a mismatched mode throws ClassCastException
 * when the cast runs.
 */
class BoundLambda(val owner: Any?,
                  val value: Any?,
                  val extra: Any?,
                  val mode: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * Every branch returns Unit; the result exists only to satisfy Function1.
     */
    override fun invoke(o: @ParameterName(
        name = "p1"
    ) Any?): Any {
        
        when (mode) {
            0 -> {
                (owner as VideoRepository).resolveVideo(value as String, o as String,
                    owner.sources[0] as VideoSource,
                    extra as ResultEmitter,
                    0
                )
            }
        }
        
        return Unit
    }
}
