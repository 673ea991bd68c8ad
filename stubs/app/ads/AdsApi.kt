// Stand-in for the ad mediation SDK's app-facing API (the real SDK is an outside ad service and is
// not part of this build). No ad is ever ready: a load fails at once, a show reports its failure at
// once, and nothing is ever displayed.
package ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** The ad manager as the screens see it. */
interface AppOpenAdManager {
    fun isAdReady(): Boolean
    fun isShowingAd(): Boolean
    fun getAdEvents(): AdEvent
    fun showAd(activity: Activity, onDone: () -> Unit)
    fun showAd(activity: Activity, callback: AdCallback)
    fun showAd(activity: Activity, listener: AdListener)
    fun consentAccept(activity: Activity)
    fun consentDenied(activity: Activity)
    fun showPrivacyOptionsForm(activity: Activity)
}

/** Load events of the manager. The stand-in never loads an ad, so it never fires one. */
class AdEvent {
    abstract class Listener {
        open fun onAdLoaded(ad: AppOpenAdLoader) {}
    }

    fun add(listener: Listener) {}

    fun remove(listener: Listener) {}
}

interface InteractionListener {
    fun onAppOpenAdLoaded(ad: AppOpenAd)
    fun onAppOpenAdFailedToLoad(error: AdError)
    fun onAdDisplayed(ad: AppOpenAd)
    fun onAdDisplayFailed(ad: AppOpenAd, error: AdError)
    fun onAdHidden(ad: AppOpenAd)
    fun onAdClicked(ad: AppOpenAd)
}

interface AppOpenAd

abstract class AppOpenAdLoader : AppOpenAd {
    abstract fun show(activity: Activity)
}

class AdError(val code: Int, val message: String)

interface Ad

interface AdListener {
    fun onAdShown()
    fun onAdFailed(message: String)
    fun onAdClicked(ad: Ad)
    fun onClosed()
    fun onComplete()
}

/** Callbacks reach the app on the main thread after the call returns, as the real SDK's do. */
internal fun postToMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

const val NO_FILL = "No ad to show"
