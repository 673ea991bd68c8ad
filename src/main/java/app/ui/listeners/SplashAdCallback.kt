/*
 * Splash-screen ad listener whose type picks the behavior. Type 0 ignores failures and, on a
 * click, stores SHOW_SPLASH_INTERSTITIAL as false in SHARED_PREF. Any other type navigates on
 * failure. Both navigate to main when the ad closes.
 */
package app.ui.listeners

import android.content.Context
import ads.Ad
import ads.AdListener
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.SplashActivity

class SplashAdCallback(val activity: SplashActivity, val type: Int) : AdListener {

    override fun onAdShown() {

    }

    override fun onAdFailed(message: String) {
         when(type) {
            0 -> {}
            else -> activity.navigateToMain()
        }
    }

    override fun onAdClicked(ad: Ad) {
        when(type) {
            0 -> activity.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
                .putBoolean("SHOW_SPLASH_INTERSTITIAL", false).apply()
            else -> {}
        }
    }

    override fun onClosed() {
         when(type) {
            0 -> activity.navigateToMain()
            else -> activity.navigateToMain()
        }
    }

    override fun onComplete() {

    }
}
