package app.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.download.VideoRepository
import app.storage.VideosStorage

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
        InitialState
    )

    val disposables = gb.a_2(0)


    /**
     * Checks run in order: empty, host not found, already stored; only a new matching URL yields
     * ValidUrlState.
     */
    suspend fun validateUrl(url: String): Any {
        if (url.isEmpty()) return EmptyUrlState
        if (!oc.l_2.b1(url, "tiktok.com/", false)) return InvalidUrlState
        return if (repository.hasVideoUrl(url)) VideoExistsState
        else ValidUrlState
    }

    public override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added in VideoResultHandler when the view model goes away.
        disposables.dispose()
    }

}
