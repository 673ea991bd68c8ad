package app.download

import com.renrania.videodownloaderfor.tiktoknowatermark.R
import io.reactivex.rxjava3.core.SingleEmitter

import kotlin.jvm.internal.Lambda

// One Function1 shared by several call sites; [kind] selects what it does with [first] and [second].
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 0 drops the incoming throwable and reports a fresh one built from a string resource.
     */
    fun invoke(error: Throwable) {
        when (kind) {
            0 -> {
                val emitter = first as SingleEmitter<String>
                val failure = Throwable((second as VideoRepository).context.getString(R.string.error_link_not_resolved))
                emitter.onError(failure)
            }
        }
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            invoke(value as Throwable)
            Unit
        }

        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
