/*
 * Packs a deferred action as a code plus optional data and extra, so it can be posted as a
 * Runnable or submitted as a Callable. Action type 0 targets an AdsManagerImpl and type 1 a
 * MediationAd. Each branch casts target, data and extra to the types it expects, so the task must
 * be built with matching arguments. call() handles only listener dispatch (code 15) and ad
 * destruction (code 22). run() covers initialization, loading, showing, type toggles, banner
 * attachment and the process-wide return-to-app state kept in CASServices.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdType
import ads.ConsentFlow
import ads.LastPageAdContent
import android.app.Activity
import android.util.Log
import com.velvovik.internal.RemoteConfigRequest
import com.velvovik.internal.RemoteData
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.content.ContentHandler
import com.velvovik.internal.content.FullScreenContentWrapper
import com.velvovik.internal.mediation.BannerMediationManager
import com.velvovik.internal.services.CASServices
import com.velvovik.internal.services.ContextServiceImpl
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.internal.services.ReturnToAppState
import com.velvovik.mediation.MediationAd
import com.velvovik.sdk.base.ThreadHelper
import core.CAS
import helpers.ConfigHelper
import networks.AdNetworks
import org.json.JSONObject
import structs.ObjectNode
import testsuite.TestSuiteLauncher
import utils.CommonUtils
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Action type 0 runs [actionCode] on an [AdsManagerImpl], type 1 runs it on a [MediationAd].
 */
internal class ManagerActionTask(
    @JvmField val target: Any,
    @JvmField val actionCode: Byte,
    @JvmField val data: Any?,
    @JvmField val extra: Any?,
    @JvmField var actionType: Int
) : Runnable, Callable<Any?> {

    /**
     * The secondary constructors set actionType (0 for a manager, 1 for a mediation ad) and leave
     * extra null, so codes 4 and 7, which cast extra to non-null types, need the primary
     * constructor.
     */
    constructor(manager: AdsManagerImpl, code: Byte, data: Any? = null) : this(manager, code, data, null, 0)

    constructor(mediationAd: MediationAd, code: Byte, data: Any? = null) : this(mediationAd, code, data, null, 1)

    /**
     * Returns Unit for every manager action. For a mediation ad it returns true only when code 22
     * comes with non-null data and onDestroyMainThread ran, and false otherwise.
     */
    override fun call(): Any? {
        val code = actionCode.toInt()
        when (actionType) {
            0 -> {
                if (code == 15) {
                    val manager = target as AdsManagerImpl
                    val privacyInfo = manager.createPrivacyInfo()
                    val listeners = manager.eventListeners
                    // Listeners form a chain of ObjectNode whose content points to the next node.
                    // next is read before the call, so the walk goes on even when handling a node
                    // throws.
                    var node = listeners.value as ObjectNode?
                    while (node != null) {
                        val next = node.content as ObjectNode?
                        try {
                            androidx.core.content.e_2.x(node.value)
                            throw NullPointerException()
                        } catch (e: Throwable) {
                            // A failure is logged with its stack trace and does not stop the
                            // remaining listeners.
                            Log.e("AdsCore", "From event", e)
                            node = next
                        }
                    }
                    // The chain is kept only when d on the privacy info equals "Connection
                    // failed"; any other value, including null, drops every listener.
                    if (privacyInfo.d as String? != "Connection failed") {
                        listeners.value = null
                    }
                }
                return Unit
            }
            else -> {
                // Code 22 with null data, or any other code, is left unhandled and yields false.
                return if (code == 22 && data != null) {
                    (target as MediationAd).onDestroyMainThread(data)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Manager actions run without a catch, so their failures reach whoever runs the task.
     * Mediation-ad actions catch their failures and report them on the ad.
     */
    override fun run() {
        val code = actionCode.toInt()
        if (actionType == 0) {
            when (code) {
                // Initialization runs in this order: merge builder extras, adjust the consent
                // flow, install the context and network services, apply the one-time session
                // flags, choose a configuration source, then request the remote configuration.
                1 -> {
                    val manager = target as AdsManagerImpl
                    val builder = data as ManagerBuilderImpl
                    // Builder extras overwrite global entries with the same key; global keys the
                    // builder lacks are kept.
                    if (builder.mediationExtras.isNotEmpty()) {
                        for ((key, value) in builder.mediationExtras) {
                            CASServices.mediationExtras[key] = value
                        }
                    }
                    val consent = CASServices.consent
                    // Builder consent settings only patch an existing global flow; with no current
                    // flow they are ignored.
                    val currentFlow = consent.flow as ConsentFlow?
                    if (currentFlow != null) {
                        val builderFlow = builder.consentFlow
                        if (builderFlow != null) {
                            if (!builderFlow.isEnabled) {
                                if (CASServices.debugMode) {
                                    Log.println(Log.DEBUG, "AdsSdk", "Consent Flow: Auto present disabled")
                                }
                                // A disabled builder flow removes the global flow entirely, so no
                                // form is presented automatically.
                                consent.flow = null
                            } else {
                                val activity = builderFlow.activity
                                // Activity and policy URL override only when the builder sets
                                // them, while debug geography and forced testing are always
                                // copied, even when unset.
                                if (activity != null) {
                                    currentFlow.activity = activity
                                }
                                val policyUrl = builderFlow.privacyPolicyUrl
                                if (policyUrl != null) {
                                    currentFlow.privacyPolicyUrl = policyUrl
                                }
                                currentFlow.debugGeography = builderFlow.debugGeography
                                currentFlow.forceTesting = builderFlow.forceTesting
                            }
                        }
                    }
                    val contextService = builder.contextService
                    if (contextService != null) {
                        CASServices.contextService = contextService
                        // The application is applied only when no app context exists yet and the
                        // new service holds a context. Failures are logged and initialization
                        // continues.
                        if (CASServices.appContext == null && (contextService as ContextServiceImpl).context != null) {
                            try {
                                val application = contextService.getApplication()
                                synchronized(CASServices) {
                                    CASServices.setApplication(application)
                                }
                            } catch (e: Throwable) {
                                com.bumptech.glide.d_2.B(e, "Apply context failed: ", e)
                            }
                        }
                    }
                    // Reads back whichever context service is now global, which may be one
                    // installed by an earlier initialization; it must be a ContextServiceImpl or
                    // the cast throws.
                    val application = (CASServices.contextService as ContextServiceImpl).getApplication()
                    // A new network state manager is built only when the current one has no
                    // connectivity object; if construction throws, the old one stays.
                    if (CASServices.networkState.getConnectivity() == null) {
                        try {
                            CASServices.networkState = NetworkStateManager(application, ThreadHelper.mainHandler)
                        } catch (e: Throwable) {
                            com.bumptech.glide.d_2.B(e, "NetworkStateManager: ", e)
                        }
                    }
                    // Session settings are applied only once
                    val flags = CASServices.sessionFlags
                    // Bits used here: 1 marks setup done, 2 is set for a listed test device or
                    // builder testMode, 4 together with 2 for a listed device, and 8 for forced
                    // debug. Example: flags 0 on a listed device become 1, then 1 or 6 = 7.
                    if ((flags and 1) != 1) {
                        CASServices.sessionFlags = flags or 1
                        val deviceInfo = CASServices.deviceInfo
                        val deviceId = deviceInfo.deviceId
                        if (deviceId != null) {
                            // Only IDs listed in CAS.settings.testDeviceIDs enable test ads;
                            // otherwise the log prints the exact assignment to add this device.
                            if (CAS.settings.testDeviceIDs.contains(deviceId)) {
                                Log.w("AdsSdk", "Test ads mode is activated because your device is listed for testing")
                                CASServices.sessionFlags = CASServices.sessionFlags or 6
                            } else {
                                Log.i(
                                    "AdsSdk",
                                    "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" + deviceInfo.deviceId + "\")"
                                )
                            }
                        }
                        if (builder.testMode) {
                            CASServices.sessionFlags = CASServices.sessionFlags or 2
                        }
                        if (CASServices.isTestMode()) {
                            Log.i("AdsSdk", "Test ads mode is applied to the session")
                        }
                        // Debug is forced only when the property equals "1". The whitelist, filter
                        // and testsuit properties are read only in that case, and "." counts as
                        // unset for each of them.
                        if (ConfigHelper.getSystemProperty("debug.clever.ads.solutions.enabled") == "1") {
                            Log.w("AdsSdk", "Force debug mode by System property")
                            CASServices.sessionFlags = CASServices.sessionFlags or 8
                            CASServices.debugMode = true
                            var whitelist = ConfigHelper.getSystemProperty("debug.clever.ads.solutions.whitelist")
                            if (whitelist == ".") {
                                whitelist = null
                            }
                            val disabledList: List<String>?
                            if (whitelist != null) {
                                val allNetworks = AdNetworks.getNames().toMutableList()
                                allNetworks.removeAll(whitelist.split(','))
                                disabledList = allNetworks
                            } else {
                                var filter = ConfigHelper.getSystemProperty("debug.clever.ads.solutions.filter")
                                if (filter == ".") {
                                    filter = null
                                }
                                disabledList = filter?.split(',')
                            }
                            if (disabledList != null) {
                                val adapters = CASServices.adapters
                                for (name in disabledList) {
                                    Log.println(Log.WARN, "AdsSdk", "Adapter [$name] disabled by System property")
                                    (adapters.content as HashMap<String, Any?>).put(name, null)
                                }
                            }
                            var testSuite = ConfigHelper.getSystemProperty("debug.clever.ads.solutions.testsuit")
                            if (testSuite == ".") {
                                testSuite = null
                            }
                            if (testSuite != null) {
                                // "cas" schedules the test suite launcher 2000 ms later, and only
                                // when its activity class resolves; any other value is stored as
                                // the OpenTestSuit mediation extra.
                                if (testSuite == "cas") {
                                    val launcher = TestSuiteLauncher(manager)
                                    if (launcher.activityClass as Class<*>? != null) {
                                        ThreadHelper.runDelayed(2000, launcher)
                                    }
                                } else {
                                    CASServices.mediationExtras["OpenTestSuit"] = testSuite
                                }
                            }
                        }
                    }
                    val applicationContext =
                        (CASServices.contextService as ContextServiceImpl).getApplication().applicationContext
                    val configKey = CommonUtils.getConfigKey(manager)
                    // The cached configuration is preferred and the bundled one is only a
                    // fallback; both may be null.
                    var cachedConfig = ConfigHelper.loadCachedConfig(applicationContext, configKey)
                    if (cachedConfig == null) {
                        cachedConfig = ConfigHelper.loadBundledConfig(applicationContext, configKey)
                    }
                    // Test mode builds a demo RemoteData from the testMediationData extra when
                    // that is non-empty, fills a fixed AdMob app ID when none is given, and merges
                    // any cached or bundled config into it.
                    if (CASServices.isTestMode()) {
                        if (CASServices.debugMode) {
                            Log.println(Log.DEBUG, "AdsSdk", "Initialization [DEMO] Ad configuration applied for Test only")
                        }
                        val testData = CASServices.getExtra("testMediationData")
                        val testConfig = if (!testData.isNullOrEmpty()) {
                            RemoteData(JSONObject(testData))
                        } else {
                            RemoteData()
                        }
                        if (testConfig.admobAppId == null) {
                            testConfig.admobAppId = "ca-app-pub-0000000000000000~0000000000"
                        }
                        manager.remoteData = testConfig
                        if (cachedConfig != null) {
                            testConfig.merge(cachedConfig)
                        }
                        // A sample last-page ad is installed only when the manager has none.
                        if (manager.lastPageAd == null) {
                            val destinationUrl = "https://ads-sdk.example"
                            var lastPage: LastPageAdContent? = LastPageAdContent()
                            lastPage!!.headline = "AdsSdk Test Ad"
                            lastPage.adText = "Nice job! You're displaying test ad from AdsSdk."
                            lastPage.destinationURL = destinationUrl
                            lastPage.imageURL = "https://media.example/data/background.jpg"
                            lastPage.iconURL = "https://media.example/icon.png?size=256"
                            if (destinationUrl.isEmpty()) {
                                Log.e(
                                    "AdsSdk",
                                    "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
                                )
                                lastPage = null
                            }
                            manager.lastPageAd = lastPage
                        }
                        // A manager ID without a dot ends test-mode setup here with
                        // applyConfig(null, null) and sends no request; an ID with a dot still
                        // goes on to the request below.
                        if (!manager.managerId.contains('.')) {
                            manager.applyConfig(null, null)
                            return
                        }
                    } else if (cachedConfig != null) {
                        manager.remoteData = cachedConfig
                        if (cachedConfig.fromCache) {
                            if (CASServices.debugMode) {
                                Log.println(Log.DEBUG, "AdsSdk", "Initialization: remote configuration applied from cache")
                            }
                            manager.applyConfig(cachedConfig, null)
                            return
                        }
                    } else {
                        manager.remoteData = RemoteData()
                    }
                    // run() is called directly on this thread. If building or running the request
                    // throws, the manager is configured with the cached or bundled data, possibly
                    // null, and the error "Verification failed".
                    try {
                        val request = RemoteConfigRequest(applicationContext, manager)
                        request.prepare(applicationContext, manager.managerId, manager.enabledTypes)
                        request.run()
                    } catch (e: Throwable) {
                        Log.e("AdsSdk", "Initialization. Invalid request body: " + e.javaClass.name, e)
                        manager.applyConfig(cachedConfig, "Verification failed")
                    }
                }
                // The interstitial state is reset to 0 before load() unless it is 4, which is kept
                // as is.
                2 -> {
                    val manager = target as AdsManagerImpl
                    val unit = manager.interstitialUnit
                    if (unit.loadState != 4) {
                        unit.loadState = 0
                    }
                    manager.interstitialUnit.load()
                }
                // Same as code 2, applied to the rewarded unit.
                3 -> {
                    val manager = target as AdsManagerImpl
                    val unit = manager.rewardedUnit
                    if (unit.loadState != 4) {
                        unit.loadState = 0
                    }
                    manager.rewardedUnit.load()
                }
                4 -> {
                    // data must be the content wrapper and extra the Activity to show it in.
                    val wrapper = data as FullScreenContentWrapper
                    wrapper.show(extra as Activity)
                }
                7 -> {
                    val manager = target as AdsManagerImpl
                    val type = data as AdType
                    val isEnable = extra as Boolean
                    // toMask gives the type's bit in enabledTypes. Enabling sets the bit and
                    // persists the new mask; disabling only clears it, with no persisting or
                    // notification. Example: mask 3 with flag 2 disabled gives 2.inv() and 3 = 1.
                    val flag = type.toMask()
                    if (isEnable) {
                        manager.enabledTypes = manager.enabledTypes or flag
                        com.bumptech.glide.c_2.n(CASServices.getStorage(), manager.enabledTypes)
                        // Bit 1 refreshes every entry in mediationMap, bit 2 notifies the
                        // interstitial unit and bit 4 the rewarded unit; any other bit only
                        // changes the mask.
                        when (flag) {
                            1 -> {
                                for (entry in manager.mediationMap) {
                                    entry.value.refresh()
                                }
                            }
                            2 -> manager.interstitialUnit.onEnabled()
                            4 -> manager.rewardedUnit.onEnabled()
                        }
                    } else {
                        manager.enabledTypes = flag.inv() and manager.enabledTypes
                    }
                }
                // Banners share one mediation manager per size. An existing manager just attaches
                // the banner; otherwise a new one is created, stored under that size and then
                // attached. The handler may be null.
                11 -> {
                    val manager = target as AdsManagerImpl
                    val banner = data as CASBannerInternal
                    val handler = extra as? ContentHandler
                    var mediation = manager.mediationMap[banner.size]
                    if (mediation != null) {
                        mediation.attach(banner, handler)
                    } else {
                        // Before initialization the new manager gets no priorities, and nothing is
                        // written to storage for the size.
                        val priorities = if (manager.initialized) {
                            manager.remoteData.priorities
                        } else {
                            FloatArray(0)
                        }
                        mediation = BannerMediationManager(AdType.Banner, manager.remoteData, priorities, banner.size)
                        mediation.manager = manager
                        if (manager.initialized) {
                            com.bumptech.glide.c_2.r(CASServices.getStorage(), CommonUtils.getSizeId(banner.size))
                        }
                        manager.mediationMap[banner.size] = mediation
                        mediation.attach(banner, handler)
                    }
                }
                16 -> {
                    val manager = target as AdsManagerImpl
                    // Replaces any existing return-to-app state with one tied to this manager and
                    // callback.
                    CASServices.returnToAppAd = ReturnToAppState(manager, data as AdCallback)
                }
                17 -> {
                    if (CASServices.returnToAppAd != null) {
                        val manager = target as AdsManagerImpl
                        val returnToAppState = CASServices.returnToAppAd
                        // The owner is held through a weak reference. The state is cleared only
                        // when the owner was collected or is this manager, so one manager cannot
                        // clear another's state.
                        val owner = if (returnToAppState != null) {
                            (returnToAppState.managerRef.value as WeakReference<*>?)?.get() as AdsManagerImpl?
                        } else {
                            null
                        }
                        if (owner == null || owner == manager) {
                            if (CASServices.debugMode) {
                                Log.d("AdsSdk", "Destroy Return to App Ad")
                            }
                            CASServices.returnToAppAd = null
                        }
                    }
                }
                18 -> {
                    // Only the current state is marked to skip its next ad; with no state set
                    // nothing happens.
                    CASServices.returnToAppAd?.let {
                        it.skipNext = true
                        if (CASServices.debugMode) {
                            Log.d("AdsSdk", "The next 'Return to App' ad will be skip")
                        }
                    }
                }
                19 -> (target as AdsManagerImpl).onInitComplete()
            }
        } else {
            // Each mediation-ad branch returns on success; a caught exception becomes error and is
            // reported once as a warning instead of propagating.
            val error: Throwable = when (code) {
                0 -> try {
                    (target as MediationAd).onRequestSuccess()
                    return
                } catch (e: Throwable) {
                    e
                }
                4 -> try {
                    (data as BaseContentWrapper).onLoaded(target as MediationAd)
                    return
                } catch (e: Throwable) {
                    e
                }
                // A failing request becomes a load failure with the exception text, code 0 and
                // 360000; a warning is logged only if that handler also throws.
                11 -> try {
                    (target as MediationAd).onRequestMainThread()
                    return
                } catch (e: Throwable) {
                    try {
                        (target as MediationAd).onAdFailedToLoad(e.toString(), 0, 360000)
                        return
                    } catch (failure: Throwable) {
                        failure
                    }
                }
                else -> try {
                    // Code 12 passes the Throwable in extra to the wrapper's failure handler;
                    // every other unlisted code does nothing.
                    if (code == 12) {
                        (data as BaseContentWrapper).onFailed(target as MediationAd, extra as Throwable)
                    }
                    return
                } catch (e: Throwable) {
                    e
                }
            }
            (target as MediationAd).warning("Action $code exception: $error")
        }
    }
}
