/*
 * Turns the results of a video lookup and a file download into states posted to the view model's
 * stateLiveData. Branch 0 receives the resolved entity and starts an Observable download whose
 * events come back to this class: progress goes to branch 2, errors go to branch 3, and completion
 * posts FinishedState. Branches 1 and 3 post the throwable's message, or a fallback string when it
 * has none.
 */
package app.home

import android.util.Log
import app.data.query.VideoEntity
import app.download.DownloadFolder
import app.download.VideoFileDownload
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * id 0 starts a save, 1 and 3 report errors, 2 reports progress; value must match the branch's type.
 */
class VideoResultHandler(
    private val viewModel: VideoViewModel,
    private val id: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (id) {
            0 -> {
                val result = value as VideoEntity?
                Log.d("LOG_DEBUG", "Video: $result")
                // A null entity throws NullPointerException here, after logging and before any
                // download starts.
                result!!

                val folder = DownloadFolder(2)
                // The filename is a fixed prefix plus the current time in milliseconds, so saves
                // started in different milliseconds get distinct names.
                val filename = "tiktok_" + System.currentTimeMillis()
                // Events are moved to the main thread before the handlers run, and the
                // subscription is kept in disposables so that onCleared can cancel it.
                val observer = Observable.create(VideoFileDownload(result, viewModel.context, filename, folder))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { VideoResultHandler(viewModel, 2)(it) },
                        { VideoResultHandler(viewModel, 3)(it) },
                        { viewModel.stateLiveData.postValue(FinishedState(result)) }
                    )
                viewModel.disposables.add(observer)
            }

            1 -> {
                value as Throwable
                value.message.let { message ->
                    if (message != null) {
                        print(value)
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                message
                            )
                        )
                    } else {
                        // Without a message, branch 1 falls back to the link-not-resolved string.
                        viewModel.stateLiveData.postValue(ErrorState(viewModel.context.getString(R.string.error_link_not_resolved)))
                    }
                }

            }

            2 -> {
                // A value that is not an Int fails this cast with an exception.
                val percent = value as Int
                viewModel.stateLiveData.postValue(
                    DownloadProgress(percent)
                )
            }

            else -> {
                value as Throwable
                value.message.let { message ->
                    if (message != null) {
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                message
                            )
                        )
                    } else {
                        viewModel.stateLiveData.postValue(
                            ErrorState(
                                viewModel.context.getString(
                                    R.string.error_download_failed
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
