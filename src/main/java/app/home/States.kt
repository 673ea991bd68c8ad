package app.home

import androidx.annotation.StringRes
import com.renrania.videodownloaderfor.tiktoknowatermark.R

/** Download states besides ErrorState and FinishedState. */
object Status {
    object Idle : ViewState()
    object Downloading : ViewState()
}

data class DownloadProgress(val percent: Int) : ViewState()

typealias InitialState = Status.Idle
typealias ProgressState = DownloadProgress

/** The result of checking a link; messageRes is the error shown on the field, null when valid. */
sealed class UrlState(@StringRes val messageRes: Int?)
object EmptyUrlState : UrlState(R.string.error_empty_link)
object InvalidUrlState : UrlState(R.string.error_not_tiktok_link)
object VideoExistsState : UrlState(R.string.error_already_downloaded)
object ValidUrlState : UrlState(null)

typealias UrlEmpty = EmptyUrlState
typealias UrlInvalid = InvalidUrlState
typealias UrlOk = VideoExistsState
typealias UrlValid = ValidUrlState

typealias DownloadProgressDialog = app.review.VideoDownloadDialogFragment
typealias HomeCabCallbacks = CallbackDispatcher
typealias HomeStateCallback = (Any?) -> Any?
typealias HomeAdapter = app.ui.list.VideoAdapter
