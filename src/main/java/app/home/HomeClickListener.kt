/*
 * Handles home-screen clicks, with the constructor id choosing between pasting a link from the
 * clipboard and clearing the input.
 */
package app.home

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment

class HomeClickListener(private val fragment: HomeFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                fragment.viewModel.apply {
                    val clipboard = fragment.requireContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Only the first clip item is read. A missing clip becomes the text "null",
                    // which fails the link check below.
                    val clipboardContent = clipboard.primaryClip?.getItemAt(0)
                        ?.coerceToText(fragment.requireContext()).toString()

                    if (clipboardContent.contains("tiktok.com/")) {
                        urlInput.postValue(clipboardContent)
                    }

                }
                    .also { fragment.updateVisibility() }
            }
            1 -> {
                fragment.clearInput()
                    .also { fragment.updateVisibility() }
            }
            else -> fragment.clearInput()
        }
    }
}
