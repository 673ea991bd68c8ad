/*
 * Holds the home screen's download state. download posts Downloading, asks the repository for the
 * video and hands the results to VideoResultHandler, which posts the later states to
 * stateLiveData. Subscriptions collect in disposables, which onCleared disposes.
 */
package app.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.download.VideoRepository
import app.storage.VideosStorage
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VideoViewModel(
    val videosStorage: VideosStorage,
    val repository: VideoRepository,
    val context: Context
) : ViewModel() {


    val messageLiveData = MutableLiveData<Int>()

    init {
        MutableLiveData<Any>()
    }

    val stateLiveData = MutableLiveData<Any>(
        Status.Idle
    )

    val disposables = CompositeDisposable()

    val urlInput = MutableLiveData<String>()

    val videos = videosStorage.videos

    /** Starts a download: resolves the link, asks for its video, then fetches the file. */
    fun download(url: String) {
        stateLiveData.postValue(Status.Downloading)
        disposables.add(repository.getVideo(url)
            .subscribe({ VideoResultHandler(this, 0)(it) }, { VideoResultHandler(this, 1)(it) }))
    }


    /**
     * Checks run cheapest first: empty, then a case-sensitive host substring test, then a
     * repository lookup, so a URL without the host substring never reaches the repository.
     */
    suspend fun validateUrl(url: String): UrlState {
        if (url.isEmpty()) return EmptyUrlState
        if (!url.contains("tiktok.com/", false)) return InvalidUrlState
        return if (repository.hasVideoUrl(url)) VideoExistsState
        else ValidUrlState
    }

    public override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
