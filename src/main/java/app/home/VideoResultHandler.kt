package app.home

import android.util.Log
import app.data.query.VideoEntity
import app.download.DownloadFolder
import com.applovin.impl.ew

/**
 * id 0 starts a save, 1 and 3 report errors, 2 reports progress; p1 must match the branch's type.
 */
class VideoResultHandler(
    private val viewModel: VideoViewModel,
    private val id: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val result = p1 as VideoEntity?
                Log.d("LOG_DEBUG", "Video: $result")
                // A null result throws NullPointerException here, after it has been logged.
                result!!

                val folder = DownloadFolder(2)
                // The name is unique only to the millisecond of the call.
                val filename = "tiktok_" + System.currentTimeMillis()
                val source: com.bumptech.glide.d_2 = nb.b(ew(result, viewModel.context, filename, folder))
                val scheduler = fb.c_2.a ?: throw NullPointerException("scheduler == null")
                val bufferSize = eb.a_2.a
                // A zero or negative buffer size is rejected before anything is subscribed.
                if (bufferSize <= 0) {
                    throw IllegalArgumentException("bufferSize > 0 required but it was $bufferSize")
                }
                val observer = mb.b(
                    androidx.activity.result.a_2(12, VideoResultHandler(viewModel, 2)),
                    androidx.activity.result.a_2(13, VideoResultHandler(viewModel, 3)),
                    androidx.navigation.ui.c_2(22, viewModel, result)
                )
                try {
                    // For a qb.t scheduler the observer is subscribed directly; any other
                    // scheduler gets a worker and the buffer size.
                    if (scheduler is qb.t) {
                        source.t(observer)
                    } else {
                        val worker = scheduler.a()
                        source.t(nb.c_2(observer, worker, false, bufferSize))
                    }
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    w2.r_2.Q0(e)
                    xa.a_2.a0(e)
                    val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                    npe.initCause(e)
                    throw npe
                }
                // Registered so onCleared disposes the running save.
                viewModel.disposables.a(observer)
            }

            1 -> {
                p1 as Throwable
                p1.message.let { message ->
                    if (message != null) {
                        print(p1)
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                message
                            )
                        )
                    }
                }

            }

            2 -> {
                val index = p1 as Int
                viewModel.stateLiveData.postValue(
                    ProgressState(index)
                )
            }

            else -> {
                p1 as Throwable
                p1.message.let { message ->
                    if (message != null) {
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                message
                            )
                        )
                    } else {
                        // Without a message, branch 3 falls back to a string resource.
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                viewModel.context.getString(
                                    2132017434
                                )
                            )
                        )
                    }
                }
            }
        }
        return Unit
    }
}
