/*
 * Routes home-screen callbacks through one function object whose constructor id picks the
 * behavior: list updates, URL text, download states and the contextual action bar (cab). The
 * fragment passes instances of this class as lambdas, and setting up the cab creates more
 * instances with ids 5, 6 and 7, so one id's handler wires up the others. The shared state lives
 * in the fragment (cab, adapter selection, progressDialog, pendingDownload), and the branches read
 * and change it. Callers must give each id the value type its branch casts to, or the cast throws.
 */
package app.home

import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.data.query.Video
import app.review.VideoDownloadDialogFragment
import com.afollestad.materialcab.attached.AttachedCab
import com.afollestad.materialcab.attached.destroy
import com.afollestad.materialcab.attached.isActive
import com.afollestad.materialcab.createCab
import com.renrania.videodownloaderfor.tiktoknowatermark.App
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import kotlinx.coroutines.launch

class HomeCallbacks(private val fragment: HomeFragment, private val id: Int) : Function1<Any?, Any?> {
    /**
     * Shared by ids 1 and 4: id 1 renders the video list, and any other id treats the list as the
     * current selection.
     */
    fun invoke(list: List<*>) {
        when (id) {
        1 -> {
            // An empty result hides the list and shows the empty view; a non-empty one replaces
            // all adapter items.
            if (list.isNotEmpty()) {
                fragment.binding.videoList.visibility = View.VISIBLE
                fragment.binding.emptyView.root.visibility = View.GONE
                fragment.adapter.apply {
                    items.clear()
                    @Suppress("UNCHECKED_CAST")
                    items.addAll(list as List<Video>)
                    notifyDataSetChanged()
                }
            } else {
                fragment.binding.videoList.visibility = View.GONE
                fragment.binding.emptyView.root.visibility = View.VISIBLE
            }
        }
        else -> {
            // An empty selection closes the cab. Otherwise a cab is created when none is active,
            // and its title shows the count, e.g. three selected items give "3".
            if (list.isEmpty()) {
                fragment.cab?.destroy()
                } else {
                fragment.apply {
                    if (!cab.isActive()) {
                        // Id 7 falls to the else branch of the override, which configures the new
                        // cab.
                        cab = createCab(R.id.toolbarView) { HomeCallbacks(fragment, 7).invoke(this) }
                    }
                    cab?.title(literal = list.size.toString())
                }
                }
            }

        }
    }

    override fun invoke(value: Any?): Any? = when (id) {
        // With no cab open, the press falls through to normal back navigation.
        0 -> Unit.apply { fragment.cab?.destroy() ?: fragment.requireActivity().onBackPressed() }
        1 -> invoke(value as List<*>)
        2 -> Unit.apply {
            value as String
            fragment.binding.urlEditText.setText(value)
                .also { fragment.updateVisibility() }
        }
        3 -> Unit.apply {
            value as ViewState
            when (value) {
                Status.Idle -> Unit
                Status.Downloading -> {
                    fragment.apply {
                        progressDialog = VideoDownloadDialogFragment()
                        progressDialog?.show(parentFragmentManager, "")

                        binding.downloadButton.isEnabled = false
                        binding.pasteButton.isEnabled = false
                        // Ads are tried when startedCount is 0 or a multiple of 3, and other
                        // values are only incremented. For example, 1 becomes 2 and then 3, and
                        // the next download reaches the ad check. This branch doesn't advance the
                        // counter itself.
                        if (App.startedCount == 0 || (App.startedCount % 3) == 0) {
                            if (manager.isAdReady()) {
                                manager.showAd(requireActivity()) {
                                    onAdClosed()
                                }
                            }
                        } else App.startedCount++
                    }
                }
                is DownloadProgress -> {
                    Log.d("LOG_DEBUG", "Percents: ${value.percent}")
                    fragment.progressDialog?.let {
                        try {
                            // Any exception from updating the dialog view is printed and dropped,
                            // so a progress tick never aborts the state handling.
                            it.binding.progressView.setProgress(value.percent)
                            it.binding.progressView.setText("${value.percent}%")

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
                is FinishedState -> {
                    fragment.apply {
                        // Saving runs in the fragment's lifecycle scope, so the dialog is
                        // dismissed and the inputs are reset without waiting for it.
                        lifecycleScope.launch { saveVideo(value, fragment) }
                        progressDialog?.dismiss()

                        binding.downloadButton.isEnabled = true
                        binding.pasteButton.isEnabled = true
                        binding.urlEditText.setText("")
                    }
                }
                is ErrorState -> {
                    fragment.apply {
                        progressDialog?.dismiss()
                        // While an ad is on screen, the error is deferred by setting
                        // pendingDownload instead of being shown.
                        if (manager.isShowingAd()) pendingDownload = true else showDownloadError()

                        binding.downloadButton.isEnabled = true
                        binding.pasteButton.isEnabled = true
                    }
                }
                else -> Unit
            }


        }
        4 -> invoke(value as List<*>)
        5 -> (value as MenuItem)
            .run {
                when (itemId) {
                    R.id.menu_check_all -> {
                        fragment.adapter.apply {
                            // Toggles select-all: with 3 items and 1 selected, all 3 become
                            // selected; with all 3 selected, the selection is cleared.
                            if (selectedItems.size != items.size) {
                                selectedItems.clear()
                                selectedItems.addAll(items)
                                selectedItemsLiveData.postValue(selectedItems)
                            } else {
                                selectedItems.clear()
                                selectedItemsLiveData.postValue(selectedItems)
                            }
                        }.also { fragment.adapter.notifyDataSetChanged() }
                    }
                    R.id.menu_share -> {
                        fragment.adapter.selectedItems.apply {
                            ShareDialogFragment.newInstance(this)
                                .show(fragment.parentFragmentManager, "")
                        }.also {
                            // The selection is cleared once the share dialog has been shown.
                            fragment.adapter.apply {
                                selectedItems.clear()
                                selectedItemsLiveData.postValue(selectedItems)
                            }
                        }
                    }
                }


                // Returning true reports the menu item as handled.
                true
            }
        6 -> Unit.apply {
            value as AttachedCab
            // Closing the cab drops the selection and redraws the rows.
            fragment.adapter.selectedItems.clear()
                .also { fragment.adapter.notifyDataSetChanged() }
        }.let { true }
        else -> (value as AttachedCab).run {
            title(literal = "1")
            menu(R.menu.menu_cab_home)
            titleColor(res = R.color.cabTitle)
            backgroundColor(res = R.color.cabBackground)
            closeDrawable(R.drawable.ic_cab_close)
            fadeIn()
            @Suppress("UNCHECKED_CAST")
            onSelection(HomeCallbacks(fragment, 5) as (MenuItem) -> Boolean)
            @Suppress("UNCHECKED_CAST")
            onCreate(CallbackDispatcher(fragment, 0) as (AttachedCab, android.view.Menu) -> Unit)
            @Suppress("UNCHECKED_CAST")
            onDestroy(HomeCallbacks(fragment, 6) as (AttachedCab) -> Boolean)
            Unit

        }

    }

}
