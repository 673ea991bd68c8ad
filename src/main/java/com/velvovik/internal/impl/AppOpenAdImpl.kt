/*
 * Wraps one app-open ad for a single AdsManager. The first load stores the context and callback
 * and starts mediation setup in the background. onMediationInitialized then uses the stored
 * context, picks and checks an ad unit ID, creates the adapter and posts further work to the main
 * thread; later loads go straight to that adapter. show takes the adapter's loaded ad, clears it
 * so each loaded ad is shown once, and attaches callbacks. Ad events reach the listener through
 * the overridden callbacks, and every failure reaches it as the code 0 message.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdError
import app.ads.AdEventListener
import app.ads.AdImpl
import app.ads.AdInfo
import app.ads.AdsManager
import app.ads.LoadListener
import cache.AdCache
import callbacks.AdLoadCallback
import com.velvovik.adapters.admob.AdMobAppOpenAd
import com.velvovik.adapters.admob.AdMobFullScreenCallback
import com.velvovik.adapters.inmobi.InMobiTask
import com.velvovik.internal.InternalAds
import com.velvovik.internal.content.ContentAdInfo
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.internal.services.CASServices
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAppOpenAd
import com.velvovik.mediation.MediationLoadCallback
import com.velvovik.sdk.base.postInBackground
import com.velvovik.sdk.base.postOnMain
import utils.getErrorMessage
import validation.ValidationHelper

class AppOpenAdImpl(val manager: AdsManager)
    : AdImpl(), LoadListener, MediationLoadCallback, InternalAds {

    val managerId = manager.id
    var adapter: MediationAppOpenAd? = null
    var listener: AdEventListener? = null
    var context: Context? = null
    var loadCallback: AdLoadCallback? = null

    override fun show(activity: AppCompatActivity) {
        val unexpectedError = getErrorMessage(1001)
        adapter?.let {
            (it as AdMobAppOpenAd).appOpenAd?.let { ad ->
                if (manager.isPresenting()) {
                    // Another ad from the same manager is still on screen, so this request fails
                    // with the 2002 message and the loaded ad is kept.
                    reportError(getErrorMessage(2002))
                    return
                }
                if (CASServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Begin show adapter ad")
                }
                // The loaded ad is cleared before it is shown, so a second show call without a new
                // load reports the 1001 message.
                it.appOpenAd = null

                ad.fullScreenContentCallback = AdMobFullScreenCallback(this, it)
                ad.onPaidEventListener = androidx.navigation.ui.c_2(4, it, this)
                ad.setImmersiveMode(false)
                ad.show(activity)
                return
            }
        }
        reportError(unexpectedError)
    }

    override fun reportError(message: String) {
        Log.e("CAS.AI", "AppOpenAd: $message")
        // The listener always gets the code 0 message, while the detailed message only goes to the
        // log.
        listener?.onAdError(getErrorMessage(0))
    }

    override fun onAdLoaded(ad: AdInfo) {
        val contentInfo = ContentAdInfo(ad)
        // The ad is registered with the services under "AppOpen" even when the listener does not
        // implement LoadListener.
        CASServices.registerAd(contentInfo, "AppOpen")
        (listener as? LoadListener)?.onAdLoaded(contentInfo)
    }

    override fun onAdShown() {
        listener?.onAdShown()
    }

    override fun onAdClicked(ad: AdInfo) {
        listener?.onAdClicked(ad)
    }

    override fun onClosed() {
        listener?.onClosed()
    }

    fun load(context: Context, callback: AdLoadCallback?) {
        this.context = context
        adapter?.let { adapter ->
            if (CASServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Begin load adapter ad")
            }
            (adapter as AdMobAppOpenAd).load(context, callback)
            // Once an adapter exists it owns the callback, so the stored one is dropped and
            // notifyLoadFailed becomes a no-op.
            loadCallback = null
        } ?: run {
            // The callback is kept until onMediationInitialized either succeeds or reports a
            // failure through notifyLoadFailed.
            loadCallback = callback
            postInBackground(InMobiTask(context, this))
        }
    }

    fun notifyLoadFailed(error: AdError) {
        loadCallback?.let { callback ->
            loadCallback = null
            postOnMain(InMobiTask(7, callback, error))
        }
    }

    override fun onMediationInitialized(wrapper: MediationAdapter) {
        // The context stored by load is used once and then released, with the tracker's context as
        // the fallback.
        val context = context ?: (CASServices.activityTracker as ActivityTracker).context
        this.context = null
        var adUnitId: String? = null

        val adsManager = manager as? AdsManagerImpl ?: CASServices.findManager(managerId)
        // The demo manager, or a known manager in test ad mode, always uses the fixed
        // test ad unit.
        if (managerId == "demo" || (adsManager != null && CASServices.isTestMode())) {
            adUnitId = "ca-app-pub-3940256099942544/9257395921"
        } else {
            if (adsManager == null) {
                ValidationHelper(9).let { helper ->
                    val cacheKey = managerId.let {
                        // The cache key is the ID's length followed by its lowercased first
                        // character, so "MyApp" gives "5m".
                        if (it.isEmpty()) "" else it.length.toString() + it[0].lowercaseChar()
                    }
                    // If neither the cached nor the fallback entry exists, adUnitId stays null and
                    // the check below fails the load.
                    val cached = AdCache.getCached(context, cacheKey)
                        ?: AdCache.getFallback(context, cacheKey) ?: return@let
                    adUnitId = cached.adUnitId
                }
            } else {
                adUnitId = adsManager.remoteData.adUnitId
            }
        }

        // A usable ID must contain '/', so "12345" or an empty ID fails the load with error 6.
        if (adUnitId.isNullOrEmpty() || !adUnitId.contains('/')) {
            Log.w("CAS.AI", "AppOpenAd: Invalid AdUnit ID $adUnitId")
            notifyLoadFailed(AdError(6))
            return
        }
        if (!wrapper.isInitialized()) {
            Log.w("CAS.AI", "AppOpenAd: Adapter initialization failed")
            notifyLoadFailed(AdError(0))
            return
        }
        val adapter = wrapper.initAppOpenAd(adUnitId, this)
        if (adapter == null) {
            Log.w("CAS.AI", "AppOpenAd: Adapter not supported required format")
            notifyLoadFailed(AdError(0))
            return
        }
        if (CASServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Adapter initialized")
        }
        // The adapter is kept so that later load and show calls use it directly.
        this.adapter = adapter
        postOnMain(androidx.room.e_2(this, adapter, context, 7))
    }

    override val key: String
        get() = throw NullPointerException()

    fun onComplete() {}

}
