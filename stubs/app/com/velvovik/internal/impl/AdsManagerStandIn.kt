// Stand-in for the ad mediation SDK's manager, builder and app-open ad (part of the ad SDK
// stand-in, see stubs/app/ads/AdsApi.kt). No ad is ever ready; consent choices are only recorded.
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdError
import ads.AdListener
import ads.AppOpenAdLoader
import ads.AppOpenAdManager
import ads.ConsentFlow
import ads.InteractionListener
import ads.NO_FILL
import ads.postToMain
import android.app.Activity
import android.util.Log
import com.velvovik.internal.services.CASServices
import settings.AdsSettingsProvider

/** The manager builder: the services, the CAS id, test mode, the ad-type mask, extras and the consent flow. */
class ManagerBuilderImpl {
    var services: CASServices? = null
    var casId: String = ""
    var testMode: Boolean = false
    var adTypes: Int = 0
    var extras: HashMap<String, String> = HashMap()
    var consentFlow: ConsentFlow? = null
}

/** The manager of the main process. */
open class AdsManagerImpl(val managerId: String) : AppOpenAdManager {
    constructor(builder: ManagerBuilderImpl) : this(builder.casId) {
        CASServices.managers[managerId] = this
    }

    private val events = ads.AdEvent()

    override fun isAdReady() = false
    override fun isShowingAd() = false
    override fun getAdEvents() = events
    override fun showAd(activity: Activity, onDone: () -> Unit) = postToMain { onDone() }
    override fun showAd(activity: Activity, callback: AdCallback) = postToMain { callback.onShowFailed(NO_FILL) }
    override fun showAd(activity: Activity, listener: AdListener) = postToMain { listener.onAdFailed(NO_FILL) }
    override fun consentAccept(activity: Activity) { AdsSettingsProvider.settings.userConsent = 1 }
    override fun consentDenied(activity: Activity) { AdsSettingsProvider.settings.userConsent = 2 }
    override fun showPrivacyOptionsForm(activity: Activity) {
        Log.d("CAS.AI", "No privacy options form in this build")
    }
}

/** The light manager that a secondary process gets. */
class ConsentFlowStub(managerId: String) : AdsManagerImpl(managerId)

/** The app-open ad: onAdDismissed runs when the ad is done, load loads, adapter is the loaded network adapter. */
class AppOpenAdImpl(val manager: AppOpenAdManager) : AppOpenAdLoader() {
    var onAdDismissed: () -> Unit = {}
    val adapter: Any? = null

    fun load(activity: Activity, listener: InteractionListener?) {
        if (listener != null) postToMain { listener.onAppOpenAdFailedToLoad(AdError(3, NO_FILL)) }
    }

    override fun show(activity: Activity) {}
}
