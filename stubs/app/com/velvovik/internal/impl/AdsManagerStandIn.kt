// Stand-in for the ad mediation SDK's manager, builder and app-open ad (part of the ad SDK
// stand-in, see stubs/app/AdsApi.kt). No ad is ever ready; consent choices are only recorded.
package com.velvovik.internal.impl

import ads.AdError
import ads.AdListener
import ads.AppOpenAdLoader
import ads.AppOpenAdManager
import ads.InteractionListener
import ads.NO_FILL
import ads.postToMain
import android.app.Activity
import android.util.Log
import com.velvovik.internal.services.o_2
import settings.AdsSettingsProvider

/** The manager builder: a services, b manager id, c test mode, d ad-type mask, e extras, f consent flow. */
class h_2 {
    var a: o_2? = null
    var b: String = ""
    var c: Boolean = false
    var d: Int = 0
    var e: HashMap<String, String> = HashMap()
    var f: h0.j_2? = null
}

/** The manager of the main process. */
open class j_2(val managerId: String) : AppOpenAdManager {
    constructor(builder: h_2) : this(builder.b) {
        o_2.managers[managerId] = this
    }

    private val events = ads.AdEvent()

    override fun isAdReady() = false
    override fun isShowingAd() = false
    override fun getAdEvents() = events
    override fun showAd(activity: Activity, onDone: () -> Unit) = postToMain { onDone() }
    override fun showAd(activity: Activity, callback: h0.a_2) = postToMain { callback.d(NO_FILL) }
    override fun showAd(activity: Activity, listener: AdListener) = postToMain { listener.onAdFailed(NO_FILL) }
    override fun consentAccept(activity: Activity) = AdsSettingsProvider.settings.d(1)
    override fun consentDenied(activity: Activity) = AdsSettingsProvider.settings.d(2)
    override fun showPrivacyOptionsForm(activity: Activity) {
        Log.d("CAS.AI", "No privacy options form in this build")
    }
}

/** The light manager that a secondary process gets. */
class g_2(managerId: String) : j_2(managerId)

/** The app-open ad: g runs when the ad is done, i loads, c is the loaded network adapter. */
class b(val manager: AppOpenAdManager) : AppOpenAdLoader() {
    var g: () -> Unit = {}
    val c: Any? = null

    fun i(activity: Activity, listener: InteractionListener?) {
        if (listener != null) postToMain { listener.onAppOpenAdFailedToLoad(AdError(3, NO_FILL)) }
    }

    fun c(activity: Activity) {}

    override fun show(activity: Activity) {}
}
