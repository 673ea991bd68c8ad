/*
 * Consent-screen ad listener that moves the activity on to the main screen when an ad fails or
 * closes. Both branches of each when do the same, so the type value does not change the outcome.
 */
package app.ui.listeners

import ads.Ad
import ads.AdListener
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentActivity

class ConsentAdCallback(val activity: ConsentActivity, val type: Int) :
    AdListener {

    override fun onAdShown() {

    }

    /**
     * A failed ad leads to the same navigation as a closed one, so the flow goes on without an ad.
     */
    override fun onAdFailed(message: String) {
        when(type) {
            0 -> ConsentActivity.navigateToMain(activity)
            else -> ConsentActivity.navigateToMain(activity)
        }
    }

    override fun onAdClicked(ad: Ad) {
        when(type) {
            0 -> {}
            else -> {}
        }
    }

    override fun onClosed() {
        when(type) {
            0 -> ConsentActivity.navigateToMain(activity)
            else -> ConsentActivity.navigateToMain(activity)
        }
    }

    override fun onComplete() {

    }
}
