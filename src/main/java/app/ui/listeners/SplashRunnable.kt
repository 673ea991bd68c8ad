/*
 * Splash-screen task. Type 0 goes straight to main. Any other type shows the manager's ad with
 * onAdDone when one is ready, and otherwise goes to main.
 */
package app.ui.listeners

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.SplashActivity

class SplashRunnable(val activity: SplashActivity, val type: Int): Runnable {

    override fun run() {
        when(type) {
            0 -> activity.navigateToMain()
            else -> {
                if (activity.manager.isAdReady()) activity.manager.showAd(activity, activity.onAdDone)
                else activity.navigateToMain()
            }
        }
    }
}
