/*
 * Holds one mediation manager's state: its app key, the enabled ad-type bit mask, the remote
 * configuration and the interstitial, rewarded and banner requests. Construction installs an empty
 * RemoteConfig and posts a ManagerActionTask carrying the builder. applySettings later takes
 * fetched data or an error, pushes the config into CASServices and stored preferences, and ends in
 * onInitComplete. onInitComplete applies per-network floors and adapter settings, starts
 * early-init adapters, marks the manager initialized and rebuilds every request against the new
 * config. showAd checks the enabled bit and the cooldown before handing a ContentPresenter to a
 * posted task.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import ads.AdCallback
import app.ads.AdSize
import ads.AdType
import ads.AdUnit
import ads.MediationManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.m_2
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.ContentPresenter
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.mediation.BannerRequest
import com.velvovik.internal.services.CASServices
import com.velvovik.internal.services.ContextService
import com.velvovik.sdk.base.ThreadHelper
import core.CAS
import events.EventHolder
import registry.AdapterRegistry
import utils.AdUtils
import java.lang.ref.WeakReference
import java.util.HashMap

internal class AdsManagerImpl(builder: ManagerBuilderImpl) :
    MediationManager {

    override val appKey: String
    /**
     * Last error passed to applySettings; a repeated identical non-null error is ignored there,
     * and createPrivacyInfo passes this value on.
     */
    var configError: String? = null
        private set
    /**
     * Volatile so that the true value written by onInitComplete is seen by readers on other
     * threads.
     */
    @Volatile
    var initialized = false

    var remoteData: RemoteConfig
        private set

    var interstitialUnit: AdRequest

    var rewardedUnit: AdRequest

    var adUnit: AdUnit? = null

    /**
     * Bit mask of ad types taken from the builder; isEnabled requires every bit of a type's flag
     * to be set, not just one of them.
     */
    var enabledTypes: Int = builder.adTypes

    /**
     * Keys are AdSize and values BannerRequest; onInitComplete casts them that way, so an entry of
     * any other type would throw there.
     */
    var mediationMap = HashMap<Any, Any>()

    val connectionTask = EventHolder(9)

    override val adTimer = EventHolder(9)

    override fun isPresenting(): Boolean {
        return ContentPresenter.currentPresenter != null
    }

    override fun isEnabled(type: AdType): Boolean {
        return (enabledTypes and type.toFlag()) == type.toFlag()
    }

    /**
     * All four conditions must hold: bit 2 set, no cooldown left, not the state 3 and load mode 5
     * pair, and some ready source, which is adUnit being set or a ready agent in the waterfall or
     * bidding list.
     */
    override fun canShowInterstitial(): Boolean {
        return (enabledTypes and 2) == 2
                && AdUtils.interstitialCooldown() < 1
                && (interstitialUnit.state != 3 || CAS.settings.loadingMode != 5)
                && (adUnit != null
                || interstitialUnit.waterfall.findReadyAgent() != null
                || interstitialUnit.bidding.findReadyAgent() != null)
    }

    override fun showInterstitial(activity: Activity, callback: AdCallback?) {
        showAd(0, activity, callback)
    }

    /**
     * Failures reach the callback synchronously, while a successful check only creates the
     * presenter and posts a task that does the showing later.
     */
    fun showAd(requestId: Int, activity: Activity, callback: AdCallback?) {
        if (enabledTypes and 2 == 2) {
            val cooldown = AdUtils.interstitialCooldown()
            // The cooldown is in milliseconds, as the log divides it by 1000; for example 4500
            // logs 4 seconds.
            if (cooldown > 0) {
                if (CASServices.debugMode) {
                    Log.d(
                        "CAS.AI",
                        "Interstitial ad will be available in ${cooldown / 1000} seconds"
                    )
                }
                callback?.onShowFailed(AdUtils.createError(2001))
            } else {
                val presenter = ContentPresenter(interstitialUnit, callback)
                presenter.requestId = requestId
                ThreadHelper.post(ManagerActionTask(this, 4, presenter, activity, 0))
            }
        } else {
            callback?.onShowFailed(AdUtils.createError(1002))
        }
    }

    fun applySettings(
        data: RemoteConfig?,
        error: String?
    ) {
        // The same non-null error twice in a row returns early, so a repeated failure is applied
        // once; a null error always passes.
        if (error != null && error == configError) return
        configError = error

        if (data != null) {
            if (CASServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Initialization: apply new remote configuration"
                )
            }

            // In test mode the new data is merged into the current config instead of replacing it.
            if (CASServices.isTestMode()) {
                remoteData.merge(data)
            }
            else {
                remoteData = data
            }
        }
        else if (error == "Connection failed") {
            // A connection failure without data applies nothing and only re-posts a task when a
            // connection listener waits; any other error without data falls through and reapplies
            // the existing remoteData.
            if (connectionTask.listener != null) {
                ThreadHelper.postDelayed(0L, ManagerActionTask(this, 15, null, 6))
            }
            return
        }

        CASServices.applyData(remoteData)
        CASServices.device.applyData(remoteData)

        val settings = CAS.settings as AdsSettingsImpl
        val context: Application? = (CASServices.context as ContextService).application
        if (context != null) {
            // Any failure while reading or writing preferences is caught and logged, so the
            // remaining services still get the config and onInitComplete still runs.
            try {
                val preferences: SharedPreferences = c_2.o(context)
                val editor = preferences.edit()

                // A value of -1 or lower means unset, so the local setting is left as it is; the
                // same rule holds for the two intervals below.
                if (remoteData.bannerRefreshInterval > -1) {
                    settings.bannerRefreshInterval = remoteData.bannerRefreshInterval
                    if (CASServices.debugMode) {
                        Log.d(
                            "CAS.AI",
                            "AdsSettings [Remote Settings] Banner Ads refresh interval changed to ${remoteData.bannerRefreshInterval} sec"
                        )
                    }
                }

                if (remoteData.interstitialInterval > -1) {
                    settings.interstitialInterval = remoteData.interstitialInterval
                    if (CASServices.debugMode) {
                        Log.d(
                            "CAS.AI",
                            "AdsSettings [Remote Settings] Interstitial Ads interval changed to ${remoteData.interstitialInterval} sec"
                        )
                    }
                }

                if (remoteData.trialAdFreeInterval > -1) {
                    settings.trialAdFreeInterval = remoteData.trialAdFreeInterval
                    if (CASServices.debugMode) {
                        Log.d(
                            "CAS.AI",
                            "AdsSettings [Remote Settings] Trial Ad Free interval changed to ${remoteData.trialAdFreeInterval} sec"
                        )
                    }
                }

                // A chosen load mode is persisted; when none is set, the stored one is restored,
                // defaulting to -1 if nothing was saved.
                if (settings.preferredLoadMode > -1) {
                    editor.putInt(
                        "pref_load_mode",
                        settings.preferredLoadMode
                    )
                } else {
                    settings.preferredLoadMode = preferences.getInt("pref_load_mode", -1)
                }

                editor.apply()
            } catch (e: Throwable) {
                d_2.B(e, "Edit CAS Prefs failed: ", e)
            }
        }

        CASServices.analytics.applyData(remoteData)
        CASServices.privacy.applyData(remoteData)
        CASServices.consent.applyData(remoteData)

        onInitComplete()
    }

    fun onInitComplete() {
        // When deferUntilReady returns true, this call stops here and does nothing else.
        if (CASServices.deferUntilReady(ManagerActionTask(this, 19, null, 6))) {
            return
        }

        val statusText: String
        val priority: Int
        if (CASServices.isTestMode()) {
            priority = Log.ERROR
            statusText = "complete in TEST AD MODE for enabled placements: ${enabledTypes.toString(2)}" +
                    "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                    "\nMake sure you replace these test ad mode to FALSE before publishing your app." +
                    "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
        } else {
            priority = Log.DEBUG
            statusText = "complete with id: $appKey for enabled placements: " +
                    "${enabledTypes.toString(2)} in ${remoteData.countryCode}"
        }
        Log.println(priority, "CAS.AI", "Initialization [3.7.3] $statusText")

        val config = remoteData
        config.applied = true
        val network = CASServices.network
        // index counts every network entry, including those without a found adapter, so floor
        // arrays are indexed by position in config.networks.
        var index = 0
        for (status in config.networks) {
            val networkIndex = index++
            val adapter = network.findAdapter(status.networkName)
            if (adapter == null) continue

            // Raise each ad format's eCPM floor for the adapter to the remote value
            for (adType in 0..2) {
                val array = when (adType) {
                    0 -> config.bannerFloors
                    1 -> config.interstitialFloors
                    2 -> config.rewardedFloors
                    else -> null
                } ?: continue
                // A shorter floor array leaves later networks unchanged: with two networks and
                // bannerFloors [0.5], the second network keeps its banner floor.
                if (networkIndex >= array.size) continue
                // Floors only rise: an existing 1.0 with a remote 0.5 stays 1.0.
                adapter.adTypeECPM[adType] = maxOf(array[networkIndex], adapter.adTypeECPM[adType])
            }
            AdapterRegistry.applyConfig(status, config, adapter)
        }
        // Adapters that report early init are started only after every network's config has been
        // applied.
        for (adapter in network.adapters.values) {
            if (adapter?.isEarlyInit() == true) {
                adapter.initialize()
            }
        }

        // Set before the requests below are rebuilt, so a reader can see true while the units
        // still use the old config.
        initialized = true
        // Banner requests are rebuilt into a new map sized like the old one while the size flags
        // of all keys are OR'ed together; only a nonzero result is passed on.
        mediationMap = HashMap<Any, Any>(mediationMap.size).also {
            var nativeEnabledAdTypes = 0
            for (entry in mediationMap) {
                nativeEnabledAdTypes = nativeEnabledAdTypes or
                        AdUtils.sizeFlags(entry.key as AdSize)
                it[entry.key] = (entry.value as BannerRequest)
                    .update(config, config.bannerFloors)
            }
            mediationMap = it
            if (nativeEnabledAdTypes != 0) {
                c_2.r(CASServices.appContext(), nativeEnabledAdTypes)
            }
        }
        interstitialUnit = interstitialUnit.update(config, config.interstitialFloors)
        rewardedUnit = rewardedUnit.update(config, config.rewardedFloors)

        // Per-network caches are dropped once every request has been updated.
        for (entry in config.networks) entry.cache = null

        // As in applySettings, a waiting connection listener gets a task re-posted.
        if (connectionTask.listener != null) {
            ThreadHelper.postDelayed(0L, ManagerActionTask(this, 15, null, 6))
        }
    }

    /**
     * Passes the last config error, this manager, the country code and a flag to the m_2
     * constructor; the flag is true only when user consent is not 1, consent status is 3, and the
     * policy is "ccpa" or consent is required.
     */
    fun createPrivacyInfo(): m_2 {
        val privacy = CASServices.privacy
        return m_2(
            configError,
            this,
            remoteData.countryCode,
            privacy.userConsent != 1 && CASServices.consent.status == 3
                    && (privacy.policy == "ccpa" || privacy.requiresConsent())
        )
    }

    /**
     * Both units start on the empty RemoteConfig with no floors and get this manager as owner
     * before the setup task is posted; the manager also becomes CAS.manager and is registered
     * weakly under its app key.
     */
    init {
        appKey = builder.casId
        remoteData = RemoteConfig()
        val floors = FloatArray(0)
        interstitialUnit = AdRequest(AdType.Interstitial, remoteData, floors, null)
        rewardedUnit = AdRequest(AdType.Rewarded, remoteData, floors, null)

        interstitialUnit.owner = this
        rewardedUnit.owner = this
        CAS.manager = this
        CASServices.managers[appKey] = WeakReference(this)
        ThreadHelper.post(ManagerActionTask(this, 1, builder, 4))
    }
}
