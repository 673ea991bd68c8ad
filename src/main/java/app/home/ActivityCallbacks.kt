/*
 * Routes ad events to one of three screens chosen by id: 0 expects a HomeFragment target, 1 a
 * ConsentSettingsActivity, and any other value a VideoViewActivity; a target of another type fails
 * its cast. onShown updates the App counters, while onShowFailed and onClosed move the screen on
 * by finishing it or, for the consent screen, opening MainActivity first.
 */
package app.home

import ads.AdCallback
import ads.AdStatusHandler
import android.content.Intent
import com.renrania.videodownloaderfor.tiktoknowatermark.App
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity

class ActivityCallbacks(
    private val target: Any,
    private val id: Int
) : AdCallback {

    /**
     * Id 0 bumps startedCount, id 1 counts nothing, and every other id bumps activityCount.
     */
    override fun onShown(ad: AdStatusHandler) {
        when (id) {
            0 -> {
                App. startedCount++
            }

            1 -> {}
            else -> {
                App. activityCount++
            }
        }
    }

    override fun onShowFailed(message: String) {
        when (id) {
            // For id 0 a failed show leaves the fragment as it is, so a pending snackbar is not
            // shown.
            0 -> {}
            1 -> {
                target as ConsentSettingsActivity
                // The consent screen moves on to MainActivity the same way whether the call comes
                // through onShowFailed or onClosed.
                target.startActivity(Intent(target, MainActivity::class.java))
                target.finish()
            }

            else -> (target as VideoViewActivity).finish()
        }
    }

    override fun onClosed() {
        when (id) {
            0 -> {
                target as HomeFragment
                // Clearing pendingDownload makes the snackbar show at most once per load.
                if (target.pendingDownload) {
                    HomeFragment.showSnackbar(target)
                    target.pendingDownload = false
                }
            }

            1 -> {
                target as ConsentSettingsActivity
                target.startActivity(Intent(target, MainActivity::class.java))
                target.finish()
            }

            else -> (target as VideoViewActivity).finish()
        }
    }

    override fun onClicked() {}
    override fun onComplete() {}
}
