/*
 * Validates a pasted URL off the main thread, then shows the result in the input field and starts
 * a download when the URL is valid.
 */
package app.home

import androidx.core.content.ContextCompat
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateState(fragment: HomeFragment, videoUrl: String) {
    // Only validation runs on the IO dispatcher; the UI updates below run back in the caller's
    // context.
    val resolveResult = withContext(Dispatchers.IO) { pasteUrl(fragment, videoUrl) }
    // A non-null messageRes shows that string as the field error; null clears any earlier error.
    resolveResult.messageRes?.let {
        val message = fragment.getString(it)
        fragment.binding.urlInputLayout.isErrorEnabled = true
        fragment.binding.urlInputLayout.error = message
    } ?: run { fragment.binding.urlInputLayout.isErrorEnabled = false; fragment.binding.urlInputLayout.error = null }
    // Invalid, empty and already-existing URLs share the invalid background. Only a valid URL
    // starts a download, and other results leave the background as it was.
    when (resolveResult) {
        is InvalidUrlState -> fragment.binding.urlEditText.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_url_invalid)
        EmptyUrlState -> fragment.binding.urlEditText.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_url_invalid)
        VideoExistsState -> fragment.binding.urlEditText.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_url_invalid)
        ValidUrlState -> {
            fragment.viewModel.download(videoUrl)
            fragment.binding.urlEditText.background =
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_url_valid)
        }
        else -> {}
    }
}
