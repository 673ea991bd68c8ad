package app.home

import androidx.annotation.StringRes
import com.renrania.videodownloaderfor.tiktoknowatermark.R

/** Download states besides ErrorState and FinishedState. */
object Status {
    object Idle : ViewState()
    object Downloading : ViewState()
}

/**
 * Whole percent of the running download.
 */
data class DownloadProgress(val percent: Int) : ViewState()

/** The result of checking a link; messageRes is the error shown on the field, null when valid. */
sealed class UrlState(@StringRes val messageRes: Int?)
/**
 * Only ValidUrlState carries a null messageRes, which means the field shows no error.
 */
object EmptyUrlState : UrlState(R.string.error_empty_link)
object InvalidUrlState : UrlState(R.string.error_not_tiktok_link)
object VideoExistsState : UrlState(R.string.error_already_downloaded)
object ValidUrlState : UrlState(null)
