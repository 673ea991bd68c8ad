/*
 * Presents one fullscreen ad for an AdRequest. show picks a target activity and settles any
 * conflict with a presenter already on screen. It then hands a loaded ad, an integration report, a
 * rewarded-to-interstitial redirect or a last-page ad to presentAd, or reports why nothing could
 * be shown. The current presenter and its timeout task live in the companion, and close or failure
 * callbacks act fully only for that presenter. Those callbacks clear the shared state, drain
 * queued events, log, and release the agent, which disposes it and asks the controller for new ads
 * unless the SDK state is 5.
 */
package com.velvovik.internal.content

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.AdSettings
import app.ads.AdType
import app.utils.GeneralUtils
import com.velvovik.adapters.inmobi.InMobiTask
import com.velvovik.internal.GeoInfo
import com.velvovik.internal.consent.ConsentTracker
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.internal.integration.AdapterIntegration
import com.velvovik.internal.integration.IntegrationAd
import com.velvovik.internal.integration.IntegrationReport
import com.velvovik.internal.integration.IntegrationStatus
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.mediation.PageInfo
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.internal.services.CASServices
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.ScheduledTask
import com.velvovik.sdk.base.ThreadHelper
import events.EventQueue
import state.SdkState
import registry.AdapterRegistry
import nodes.EventNode
import reports.ReportFactory
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Becomes the content listener of the agent it presents, so the agent's close and failure
 * callbacks arrive here.
 */
internal class ContentPresenter(
    controller: AdRequest,
    settings: AdSettings
) : ContentHandler(controller, settings) {

    companion object {

        /**
         * Shared by every presenter: presentAd sets it, while callbacks and the nothing-to-show
         * path in show clear it.
         */
        @SuppressLint("StaticFieldLeak")
        var currentPresenter: ContentPresenter? = null
        var timeoutTask: ScheduledTask? = null
        /**
         * Updated only when an interstitial closes, in epoch milliseconds.
         */
        val lastShownTime = AtomicLong(0)
    }

    /**
     * Holds a linked chain of event nodes that executeQueue drains when a presentation ends.
     */
    val eventQueue = EventQueue(9)
    var currentAgent: MediationAd? = null
    /**
     * Epoch milliseconds of the latest show call; a later presenter measures its 10 second window
     * from this value.
     */
    var showStartTime = 0L
    /**
     * Passed to ThreadHelper.scheduleOnMain and copied into retry and redirect presenters.
     */
    var requestId = 0

    /**
     * Detaches the chain by clearing head before running it, so each detached node runs at most
     * once here; an action that throws is logged and the remaining actions still run.
     */
    private fun executeQueue() {
        var node = eventQueue.head as EventNode?
        eventQueue.head = null
        while (node != null) {
            val next = node.next as EventNode?
            try {
                (node.action as Runnable).run()
            } catch (t: Throwable) {
                Log.e("CAS", "From event", t)
            }
            node = next
        }
    }

    override fun onShowFailed(agent: MediationAd, error: Throwable) {
        // Recorded even when this presenter is no longer the current one.
        state = 3
        // Callbacks from a replaced or already finished presenter stop here.
        if (this !== currentPresenter) return
        agent.warning("Show failed: $error")
        agent.setErrorDelay(error.message.toString(), 30, -1)
        currentPresenter = null
        currentAgent = null
        timeoutTask?.cancel()
        timeoutTask = null
        executeQueue()
        logEvent("Fail:$error", agent)
        // Only Exceptions ban the unit; a thrown Error skips the ban, but the agent is still
        // released.
        if (error is Exception) {
            controller.onUnitBanned(agent, error)
        }
        releaseAgent(agent)

        // After a failed show of a loaded ad a fresh presenter immediately tries again with no
        // activity, so show() falls back to the context or the tracked activity. A failed last
        // page or integration report is not retried: it would fail the same way again.
        if (agent !is LastPageAd && agent !is IntegrationAd) ContentPresenter(controller, settings).let {
            it.requestId = requestId // With correct request Id
            it.show(null)
        }
    }

    override fun onClosed(agent: MediationAd) {
        if (this !== currentPresenter) return
        val handler = controller
        // Gives the return-to-app state an expiry 10 seconds from now.
        CASServices.returnToAppState?.let {
            it.expireTime = System.currentTimeMillis() + 10000L
        }
        if (handler.adType == AdType.Interstitial) {
            lastShownTime.set(System.currentTimeMillis())
        }
        currentPresenter = null
        currentAgent = null
        timeoutTask?.cancel()
        timeoutTask = null
        executeQueue()
        // Event 1 is tracked before event 2 when flag 4 is set in state, or for every interstitial
        // close.
        if ((state and 4) == 4 || handler.adType == AdType.Interstitial) {
            agent.log("Completed")
            ConsentTracker(settings).track(1, Unit)
        }
        agent.log("Closed")
        logEvent("Closed", agent)
        ConsentTracker(settings).track(2, Unit)
        releaseAgent(agent)
    }

    /**
     * Code 0 skips the debug log, the error text is always tracked as event 3, and only a non-null
     * message posts a unit failure to analytics. Presenter state and agents are left untouched.
     */
    fun showFailed(code: Int, message: String?) {
        val codeMsg = GeneralUtils.getErrorMessage(code)
        val handler = controller
        if (code != 0) {
            if (CASServices.isDebug) Log.println(
                Log.DEBUG,
                "CAS.AI",
                "${handler.typeName}: ${"Show Failed: $codeMsg"}"
            )
        }
        ConsentTracker(settings).track(3, codeMsg)
        if (message != null) CASServices.analytics.postUnitFail(handler.adType.name, message)
    }

    /**
     * Returns silently when the controller has no owner. Choices are tried in order: loaded ad,
     * integration report in debug info mode, rewarded redirect, last-page ad, then a failure
     * reason.
     */
    fun show(activity: Activity?) {
        val handler = controller
        val owner = handler.owner ?: return

        // A supplied activity is kept only through a weak reference on the controller.
        if (activity != null) {
            handler.activityHolder.reference = WeakReference(activity)
        }
        // Without an activity, falls back to the controller's context if it is an Activity, then
        // to the tracked current activity; with neither, reports NoContext and stops.
        val target: Activity = activity ?: run {
            val ctx = handler.context
            if (ctx is Activity) {
                ctx
            } else {
                val currentActivity =
                    (CASServices.activityTracker as ActivityTracker).currentActivity
                if (currentActivity == null) {
                    com.bumptech.glide.c_2.p(
                        Log.ERROR,
                        handler.typeName,
                        ": Activity to present ads are lost"
                    )
                    showFailed(0, "NoContext")
                    return
                }
                currentActivity
            }
        }

        val time = System.currentTimeMillis()
        showStartTime = time
        // A current presenter that started at t=5000 blocks a show at t=12000 with 2002, because
        // 15000 >= 12000; at t=16000 it is dropped instead.
        currentPresenter?.let { anotherController ->
            // Check timeout to skip impression with visible error on screen
            if (anotherController.showStartTime + 10000L >= time) {
                showFailed(
                    2002,
                    "Displayed:" + anotherController.currentAgent?.network
                )
                return
            }

            // Previous presenter is skipped after timeout on screen, and its agent released.
            val message =
                "Visible ads skipped after timeout: " + (showStartTime - anotherController.showStartTime)
            Log.println(Log.ERROR, "CAS.AI", handler.typeName + ": " + message)
            // A null message tracks the failure without posting to analytics.
            anotherController.showFailed(0, null)
            anotherController.currentAgent?.let { anotherController.releaseAgent(it) }
        }

        // Checked after the timeout handling, so a stale presenter's agent is released even when
        // the app is paused.
        if (CASServices.isPaused()) {
            showFailed(2003, "AppPaused")
            return
        }

        // When already loaded ads - show ad.
        val loadedAd = handler.pickAdToPresent()
        if (loadedAd != null) {
            presentAd(loadedAd, target)
            return
        }
        // In debug info mode, an integration report is shown as an ad in place of the missing one.
        if (CASServices.isDebugInfoEnabled()) {
            val report = IntegrationReport()
            report.activity = target
            val mainTitle = GeneralUtils.getLengthPrefix(owner)
            report.title = mainTitle
            report.info = ReportFactory.create(target, mainTitle)
            report.appKey = owner.appKey
            report.adapters = ArrayList()
            report.summary = IntegrationStatus()
            // Minimum supported adapter versions
            val suppliedVersions = hashMapOf(
                "AdMob" to "23.0.0.0",
                "Vungle" to "7.3.2.0",
                "Kidoz" to "9.1.2.0",
                "Chartboost" to "9.7.0.0",
                "Unity" to "4.11.3.0",
                "AppLovin" to "12.5.0.0",
                "SuperAwesome" to "9.3.2.0",
                "Facebook" to "6.17.0.0",
                "InMobi" to "10.6.7.0",
                "myTarget" to "5.20.1.0",
                "PSVTarget" to "3.7.3",
                "IronSource" to "8.1.0.0",
                "Yandex" to "27.0.1.0",
                "DTExchange" to "8.2.7.1",
                "Mintegral" to "16.7.41.0",
                "Pangle" to "5.9.0.6",
                "HyprMX" to "6.4.0.0",
                "Smaato" to "22.0.2.1",
                "StartIO" to "4.11.5.2",
                "Bigo" to "4.7.4.0",
                "Madex" to "1.4.0.0",
            )

            // Items whose status kind is 8; they are later moved to the top of the report list.
            val repeatedAdapters =
                ArrayList<AdapterIntegration>()
            // Adapters whose classes cannot be found; they are appended after all others.
            val failedAdapters =
                ArrayList<AdapterIntegration>()

            // Проверяем подключение всех возможных адаптеров
            for (adapterKey in AdapterRegistry.getNames()) {
                // Empty registry names are skipped.
                if (adapterKey.isEmpty()) continue

                val adapterName = AdapterRegistry.getDisplayName(adapterKey)
                var adapter: MediationAdapter
                try {
                    adapter = CASServices.logger.loadAdapter(adapterKey)
                } catch (e: ClassNotFoundException) {
                    val adapterClassName = CASServices.logger
                        .getClassSuffix(adapterKey)
                        .let { suffix -> "com.cleversolutions$suffix" }
                    val exist = try {
                        Class.forName(adapterClassName) != null
                    } catch (e2: Throwable) {
                        false
                    }

                    if (exist) {
                        adapter = InvalidAdapter(adapterName, "")
                    } else {
                        failedAdapters.add(
                            AdapterIntegration(
                                adapterName,
                                IntegrationStatus("Not integrated", valueType = 7)
                            )
                        )
                        continue
                    }
                } catch (t: Throwable) {
                    // Any other load failure becomes an invalid adapter that carries the exception
                    // text.
                    adapter = InvalidAdapter(adapterName, t.toString())
                }

                val item = AdapterIntegration(adapterName)
                try {
                    val version = adapter.adapterVersion
                    val minimumVersion = suppliedVersions[adapterKey]
                    // Kind 1 when the adapter version meets the supplied minimum, otherwise kind 8
                    // with an update hint.
                    item.adapterStatus =
                        if (IntegrationReport.isVersionAtLeast(version, minimumVersion)) {
                            IntegrationStatus(version, valueType = 1)
                        } else {
                            IntegrationStatus(
                                version,
                                "The Adapter is not supported, please try update version to $minimumVersion",
                                8
                            )
                        }
                    // An InvalidAdapter always gives kind 8. A real adapter gets kind 1 with its
                    // network class name only if its verified SDK version meets requiredVersion
                    // and getIntegrationError returns null.
                    item.sdkStatus = when (adapter) {
                        is InvalidAdapter -> {
                            val error = adapter.errorMessage ?: ""
                            IntegrationStatus("Invalid", error, 8)
                        }

                        else -> {
                            val classReference = adapter.networkClass.java
                            item.info = report.createInfo(adapter, adapterKey)
                            val verifyVersion = adapter.versionAndVerify
                            val requiredVersion = adapter.requiredVersion
                            if (IntegrationReport.isVersionAtLeast(verifyVersion, requiredVersion)) {
                                val intErrors =
                                    adapter.getIntegrationError(report.activity as Context)
                                if (intErrors != null)
                                    IntegrationStatus(verifyVersion, intErrors, 8)
                                else
                                    IntegrationStatus(verifyVersion, classReference.name, 1)
                            } else
                                IntegrationStatus(
                                    verifyVersion,
                                    "Minimum ad network sdk version required: \n$requiredVersion",
                                    8
                                )
                        }
                    }
                } catch (t: Throwable) {
                    // Any throw while reading versions or checking integration overwrites only
                    // sdkStatus, setting kind 8.
                    item.sdkStatus = IntegrationStatus("Not integrated", valueType = 8)
                }

                // Kind 8 in either status sends the item to the problem list.
                if (item.sdkStatus.kind == 8.toByte() || item.adapterStatus.kind == 8.toByte()) {
                    repeatedAdapters.add(item)
                } else {
                    report.adapters.add(item)
                }
            }

            // Final order: problem adapters, then working ones, then the ones not found.
            report.adapters.addAll(0, repeatedAdapters)
            // For example, 3 problems among 10 listed items gives "7/10" with kind 7; no problems
            // gives the plain count with kind 1; an empty list gives "0/N" with N not-found
            // adapters and kind 8.
            report.summary = when {
                repeatedAdapters.isNotEmpty() -> IntegrationStatus(
                    "${report.adapters.size - repeatedAdapters.size}/${report.adapters.size}",
                    valueType = 7,
                    namePrefix = "Mediation adapters "
                )

                report.adapters.isNotEmpty() -> IntegrationStatus(
                    report.adapters.size.toString(),
                    valueType = 1,
                    namePrefix = "Mediation adapters "
                )

                else -> IntegrationStatus(
                    "0/${failedAdapters.size}",
                    valueType = 8,
                    namePrefix = "Mediation adapters "
                )
            }
            report.adapters.addAll(failedAdapters)

            // The country row is filled only when the report info yields an ISO code; otherwise it
            // stays empty.
            report.country = (report.info as GeoInfo?)?.countryIso?.let {
                IntegrationStatus(it, valueType = 1, namePrefix = "Country ISO code")
            } ?: IntegrationStatus()
            // The page label records whether the network was online when the report was built.
            val adAgent = IntegrationAd(
                report,
                handler.waterfallManager,
                PageInfo(
                    "LastPage", if (CASServices.networkMonitor.isOnline()) {
                        "WithNet"
                    } else {
                        "NoNet"
                    }, 12
                )
            )
            presentAd(adAgent, target)
            return
        }
        // A rewarded request with nothing loaded retries through a new presenter on the owner's
        // interstitial unit, using the same target activity.
        if (handler.adType == AdType.Rewarded) {
            if (CASServices.isDebug) com.bumptech.glide.c_2.p(
                Log.DEBUG,
                handler.typeName,
                ": Ad not ready. But impression redirected to Interstitial Ad"
            )
            ContentPresenter(owner.interstitialUnit, settings).let {
                it.requestId = requestId // With correct request Id
                it.show(target)
            }
            return
        }
        // The owner's adUnit, when present, is shown as a last-page ad.
        val lastPageContent = owner.adUnit
        if (lastPageContent != null) {
            val lastPage = LastPageAd(
                lastPageContent,
                handler.waterfallManager,
                PageInfo(
                    "LastPage", if (CASServices.networkMonitor.isOnline()) {
                        "WithNet"
                    } else {
                        "NoNet"
                    }, 12
                )
            )
            presentAd(lastPage, target)
            return
        }

        // Nothing to present: the shared presenter state is cleared and events are drained before
        // the reason is reported.
        currentPresenter = null
        currentAgent = null
        timeoutTask?.cancel()
        timeoutTask = null
        executeQueue()

        val waterfallUnits = handler.waterfallManager.units.size
        val biddingUnits =
            handler.biddingManager.bidUnits.size
        // With no units at all the reason is NoConfig. If the waterfall is exhausted (e.g. 3
        // units, position 3), with no bid result and no running bid job, it is NoFill online or
        // NoNet offline; otherwise ads are still loading.
        if (waterfallUnits == 0 && biddingUnits == 0) {
            showFailed(6, "NoConfig")
        } else if ((handler.waterfallManager.position >= waterfallUnits)
            && handler.biddingManager.bidResult == null
            && !handler.biddingManager.bidJob.isActive
        ) {
            if (CASServices.networkMonitor.isOnline()) {
                showFailed(1001, "NoFill")
            } else {
                showFailed(2, "NoNet")
            }
        } else {
            showFailed(1001, "Loading")
        }
        // A null agent skips disposal but still triggers a new load request.
        releaseAgent(null)
    }

    /**
     * Registers this presenter and agent as current before scheduling, so callbacks and later show
     * calls see them. The agent then reports back here, and the show runs on the main thread under
     * requestId.
     */
    fun presentAd(agent: MediationAd, activity: Activity?) {
        currentPresenter = this
        currentAgent = agent
        logEvent("TryShow", agent)
        agent.log("Try show", true)
        // Resets the agent's status before each show attempt.
        agent.statusCode = 0
        agent.contentListener = this
        ThreadHelper.scheduleOnMain(
            requestId,
            InMobiTask(5, agent, activity)
        )
    }

    /**
     * Disposes the agent and returns it to its manager. Unless the SDK state is 5, it then resets
     * the controller state to 0 (keeping state 4) and requests new ads.
     */
    fun releaseAgent(agent: MediationAd?) {
        if (agent != null) {
            GeneralUtils.disposeSafely(agent)
            agent.manager?.releaseAd(agent)
        }
        if (SdkState.instance.currentState() != 5) {
            if (controller.state != 4)
                controller.state = 0
            controller.requestAds()
        }
    }
}
