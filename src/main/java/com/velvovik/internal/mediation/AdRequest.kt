/*
 * Builds one ad request for a single ad type and size from remote unit settings and per-unit floor
 * prices, then runs it as a bidding round and a price-ordered waterfall in parallel. The
 * constructor splits the configured units between a BiddingManager and a WaterfallManager that
 * both call back into this request. requestAds starts both sides, processResponses waits until
 * neither is still working and then picks the higher price, sends win or loss notices and reports
 * the result, and pickAdToPresent hands out the best loaded ad. The state field, the single
 * scheduledTask slot and retryCount are shared by all of these paths.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import app.ads.AdSize
import ads.AdType
import callbacks.SplashAdCallback
import com.velvovik.internal.impl.AdsSettings
import com.velvovik.internal.TypeNamed
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.bidding.BiddingResult
import com.velvovik.internal.bidding.BiddingTask
import com.velvovik.internal.bidding.BiddingUnitImpl
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.CASServices
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CancellableTask
import com.velvovik.sdk.base.ThreadHelper
import refs.ReferenceHolder
import settings.SettingsHolder
import app.utils.GeneralUtils
import java.lang.ref.WeakReference

/**
 * Constructor arguments are used only during construction; floors[i] is paired with
 * remoteData.units[i] by position.
 */
internal open class AdRequest(type: AdType, remoteData: AdsSettings, floors: FloatArray, val variant: AdSize?) : TypeNamed {

    val adType = type
    override fun getTypeName() = adType.name
    val biddingManager: BiddingManager
    val waterfallManager: WaterfallManager

    /**
     * Holds the manager this request reports to; requestAds does nothing while it is null, and
     * dispose clears it.
     */
    var owner: AdsManagerImpl? = null
    val contextRef = ReferenceHolder<Context>()
    val listenerRef = ReferenceHolder<Any>()
    var requestFloor: Double = 0.0
    /**
     * Starts as STATE_MANUAL when the loading mode is manual, so notifyLoadFailed and
     * scheduleLoadedCallback stay silent until something else changes the state.
     */
    var state: Int = if (SettingsHolder.current.getLoadingMode() != LOADING_MODE_MANUAL) STATE_LOADING else STATE_MANUAL

    /**
     * Only one delayed task is kept at a time: a retry, a delayed request or a delayed loaded
     * callback. Each new schedule cancels the one before it.
     */
    var scheduledTask: CancellableTask? = null
    /**
     * Grows by one on each automatic retry after a failure and is reset by scheduleLoadedCallback.
     */
    var retryCount = 0

    init {
        // The variant is appended to the name only for log messages.
        val name = if (variant == null) type.name else type.name + variant
        val floorInfo: MutableList<Pair<MediationUnitInfo, Float>> = mutableListOf()

        // Floors are read only when default priority is on; otherwise floorInfo stays empty and no
        // unit is set up.
        if (remoteData.useDefaultPriority) {
            for (index in floors.indices) {
                val cpmFloor = floors[index]
                // Any floor of -0.1 or less drops the unit, and floors beyond the unit list are
                // ignored. For example, floors [1.2, -1, 0.5, 3] with three units keep units 0 and
                // 2 only.
                if (index < remoteData.units.size && cpmFloor > -0.1f) {
                    floorInfo.add(Pair(remoteData.units[index], cpmFloor))
                }
            }
        }
        // Sorts by floor, highest first, so the waterfall is tried in descending price order;
        // [1.2, 0.5, 2.0] becomes [2.0, 1.2, 0.5].
        if (floorInfo.size > 1) floorInfo.sortWith { first, second -> second.second.compareTo(first.second) }
        val bidders: MutableList<BiddingUnit> = mutableListOf()

        val formatAsBannerRefresh = type.formatFlag()
        // Sets bit 8 on the format flag; this second flag is used only when the base flag is
        // exactly 1, to ask the adapter for an extra bidding unit.
        val formatAsRewarded = formatAsBannerRefresh or 8

        val iterator = floorInfo.listIterator()
        while (iterator.hasNext()) {
            val unitInfo = iterator.next()
            val info = unitInfo.first
            val network = info.network
            val networkAgent = CASServices.adapters.findAdapter(network)
            // Adapters that are missing, in state 52, or report no bidding support are left for
            // the waterfall pass.
            if (networkAgent == null || networkAgent.state == 52 || networkAgent.supportBidding() == 0) continue
            try {
                var bidderUnit: BiddingUnit? = null
                // A non-empty "mediation" extra other than "cas" routes the unit through another
                // mediation as a BiddingUnitImpl. If its target network equals the unit's own
                // network, the impl is discarded and normal bidding setup runs instead.
                val crossMediation = info.extras().optString("mediation")
                if (crossMediation.isNotEmpty()) {
                    val networkName = crossMediation.lowercase()
                    if (networkName != "cas") {
                        bidderUnit = BiddingUnitImpl(formatAsBannerRefresh, info, networkName)
                        val migrateNetwork = bidderUnit.targetNetwork
                        if (migrateNetwork != network) {
                            try {
                                val infoMigrate = bidderUnit.mediationName().uppercase()
                                networkAgent.log("Migrate to '$infoMigrate' mediation")
                                // Migration and connection are tried separately, so a failure in
                                // one is logged as a warning and does not stop the other.
                                networkAgent.migrateToMediation(migrateNetwork, formatAsBannerRefresh, info)
                            } catch (e: Throwable) {
                                networkAgent.warning("Migrate to mediation: $e")
                            }
                            try {
                                CASServices.adapters.findAdapter(migrateNetwork)?.connectToOwnMediation(bidderUnit)
                            } catch (e: Throwable) {
                                networkAgent.warning("Connect to mediation: $e")
                            }
                        } else {
                            bidderUnit = null
                        }
                    }
                }
                if (bidderUnit == null) {
                    CASServices.adapters.prepareUnit(info)
                    // When the base flag is 1, a rewarded-flag unit is also created. If the
                    // primary unit is null, the rewarded one takes its place; otherwise both are
                    // added as bidders.
                    bidderUnit = networkAgent.initBidding(formatAsBannerRefresh, info, variant)
                    if (formatAsBannerRefresh == 1) {
                        val rewardedUnit = networkAgent.initBidding(formatAsRewarded, info, null)
                        if (bidderUnit == null) bidderUnit = rewardedUnit
                        else if (rewardedUnit != null) bidders.add(rewardedUnit)
                    }
                }
                // Once a unit bids, its floor is set to -1 in place through the iterator, so the
                // waterfall pass below skips it.
                if (bidderUnit != null) {
                    bidders.add(bidderUnit)
                    // A negative floor excludes the network from the waterfall
                    iterator.set(Pair(info, -1f))
                }
            } catch (e: Throwable) {
                // A failure for one unit is logged and the loop moves on to the next unit.
                Log.println(Log.ERROR, "CAS.AI", "$name [$network] $e")
            }
        }

        val waterfallInfo: MutableList<MediationUnit> = mutableListOf()
        var includeEndless = false
        var maxInterval = 0
        // Builds the waterfall from the units that still have a non-negative floor, keeping the
        // descending price order.
        loop@ for (unitInfo in floorInfo) {
            if (unitInfo.second < 0) continue
            val info = unitInfo.first
            val networkAgent = CASServices.adapters.findAdapter(info.network) ?: continue
            if (networkAgent.state == 52) continue
            // For adapters that do not allow waterfall alongside bidding, a unit is left out when
            // any bidder shares its network. This check includes cross-mediation bidders, even
            // though they are not passed to the bidding manager.
            if (!networkAgent.isWaterfallAllowedWithBidding()) {
                val network = info.network
                for (bidder in bidders) {
                    if (bidder.network == network) continue@loop
                }
            }
            // Keeps the largest unit interval for the waterfall manager.
            if (info.interval > maxInterval) maxInterval = info.interval
            if (!includeEndless && info.network == "PSVTarget") {
                includeEndless = true
            }
            waterfallInfo.add(WaterfallEntry(info, unitInfo.second.toDouble()))
        }
        // When at least one "PSVTarget" unit made it in and isEnabled is non-zero, one extra entry
        // with floor 0.0 is appended last.
        if (includeEndless && remoteData.isEnabled != 0) waterfallInfo.add(
            WaterfallEntry(
                MediationUnitInfo("PSVTarget", "Endless", 12), 0.0
            )
        )

        // The interval is passed only for non-rewarded types with six or more waterfall entries;
        // otherwise it is 0.
        if (type == AdType.Rewarded || waterfallInfo.size < 6) maxInterval = 0

        // BiddingUnitImpl instances are left out of the bidding manager; they only served the
        // mediation setup and the waterfall exclusion check above.
        val biddingUnits = bidders.filter { it !is BiddingUnitImpl }.toTypedArray()
        biddingManager = BiddingManager(type, biddingUnits, this)
        waterfallManager = WaterfallManager(type, waterfallInfo.toTypedArray(), maxInterval, this)
        // Each unit is given its owning manager so its results reach the right side of the
        // request.
        for (unit in biddingUnits) {
            unit.setManager(biddingManager)
        }
        for (unit in waterfallManager.units) {
            unit.setManager(waterfallManager)
        }
        // Logs only in debug mode and only when at least one side has units.
        if ((biddingUnits.isNotEmpty() || waterfallInfo.isNotEmpty()) && CASServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "$name: Init Bidding[${biddingUnits.size}] and Waterfall[${waterfallInfo.size}] networks")
        }
    }

    /**
     * Builds a replacement request for new floors with the same type and variant. The owner is
     * copied before dispose clears it here. The new request is started right away if this one was
     * postponed or loading is automatic.
     */
    open fun withFloors(remoteData: AdsSettings, floors: FloatArray): AdRequest {
        val request = AdRequest(adType, remoteData, floors, variant)
        request.owner = owner
        if (state == STATE_POSTPONED || SettingsHolder.current.getLoadingMode() != LOADING_MODE_MANUAL) {
            request.requestAds()
        }
        dispose()
        return request
    }

    /**
     * Cancels pending work and detaches everything this request owns; once disposed, the request
     * should not be reused.
     */
    fun dispose() {
        scheduledTask?.cancel()
        scheduledTask = null
        owner = null

        biddingManager.requestJob.cancel()
        // Clears the running task's back-reference to the manager, so a late bidding result no
        // longer reaches it.
        biddingManager.task?.let {
            it.managerRef.reference = null
            biddingManager.task = null
        }
        for (unit in biddingManager.units) {
            unit.disposeAd()
        }
        waterfallManager.timeoutJob.cancel()
        for (unit in waterfallManager.units) {
            if (unit is MediationAd) {
                unit.setManager(null)
                GeneralUtils.disposeSafely(unit)
            }
        }
        // Moving the index past the last unit makes processResponses treat the waterfall as
        // finished instead of waiting for it.
        waterfallManager.currentIndex = waterfallManager.units.size
    }

    /**
     * Starts a load: it checks readiness and wait times, resets the floor, starts or joins a
     * bidding round, and always loads the waterfall.
     */
    open fun requestAds() {
        scheduledTask?.cancel()
        scheduledTask = null

        val manager = owner ?: return
        val isBanner = adType == AdType.Banner
        // An uninitialized manager marks the request as postponed; withFloors later uses this
        // state to start the request again.
        if (!manager.isInitialized) {
            state = STATE_POSTPONED
            return
        }
        if (!manager.isEnabled(adType)) {
            com.bumptech.glide.c_2.p(Log.WARN, getTypeName(), ": Request was rejected due to a disabled manager")
            notifyLoadFailed(1002)
            return
        }
        // Banners wait while their wait time is at least one minute, and interstitials while
        // theirs is at least three minutes; see checkRequestDelay.
        if (isBanner) {
            if (checkRequestDelay(CASServices.bannerWaitMillis(), 1000 * 60)) return
        } else if (adType == AdType.Interstitial) {
            if (checkRequestDelay(GeneralUtils.interstitialWaitMillis(), 1000 * 60 * 3)) return
        }
        requestFloor = .0
        biddingManager.apply {
            // If a bidding round is already running, no new round starts; the waterfall floor is
            // raised to the current winner's price. For example, a winner at 2.5 raises the reset
            // floor 0.0 to 2.5.
            if (task != null || requestJob.isActive()) {
                val bidResult = getWinner()
                if (bidResult != null) {
                    applyRequestFloor(bidResult.cpm)
                }
            } else if (units.isEmpty()) {
                // No bidding units to request
                if (CASServices.debugMode) com.bumptech.glide.c_2.p(Log.VERBOSE, getTypeName(), ": Skip empty request")
                waterfallManager.load(this@AdRequest)
                return
            } else {
                if (CASServices.debugMode) com.bumptech.glide.c_2.p(Log.VERBOSE, getTypeName(), ": Begin request")
                val context = this@AdRequest.getContext() ?: CASServices.contextService.getContext()
                task = BiddingTask(this, context)
                task?.let { task ->
                    ThreadHelper.execute(task)
                }
            }
        }

        // The waterfall loads at the same time as the bidding round; processResponses waits for
        // both to finish.
        waterfallManager.load(this)
    }

    /**
     * Returns the higher-priced loaded ad. Bidding wins only when its price is strictly higher, so
     * a tie of 1.0 against 1.0 goes to the waterfall.
     */
    fun pickAdToPresent(): MediationAd? {
        val waterfallAd = waterfallManager.getReadyAd()
        val bidAd = biddingManager.getWinnerAd()
        if (bidAd != null && (waterfallAd == null || waterfallAd.cpm < bidAd.cpm)) {
            if (CASServices.debugMode) Log.println(
                Log.VERBOSE, "CAS.AI",
                "${biddingManager.getTypeName()} [${bidAd.networkInfo.identifier()}] Prepare to present"
            )
            // Removes the chosen bid ad from its unit and tells the unit it was taken, so the same
            // ad is not handed out twice.
            biddingManager.units.firstOrNull { it.loadedAgent == bidAd }?.let {
                it.loadedAgent = null
                it.onAgentTaken()
            }
            return bidAd
        }
        if (waterfallAd != null) {
            if (CASServices.debugMode) Log.println(
                Log.VERBOSE, "CAS.AI",
                "${waterfallManager.getTypeName()} [${waterfallAd.networkInfo.identifier()}] Prepare to present"
            )
            // For banners, the presented agent is released from its waterfall slot and that unit
            // reloads, so the slot fills again.
            if (waterfallManager.adType == AdType.Banner) {
                val units = waterfallManager.units
                val index = units.indexOf(waterfallAd)
                // An ad no longer in the unit list is only logged, with nothing freed or reloaded.
                if (index < 0) {
                    Log.println(
                        Log.WARN, "CAS.AI",
                        "${waterfallManager.getTypeName()} [${waterfallAd.networkInfo.identifier()}] Try Free detached agent from waterfall"
                    )
                } else {
                    waterfallManager.freeAgent(index, CASServices.adapters.findAdapter(waterfallAd.networkInfo.network))
                    waterfallManager.reloadUnit(units[index])
                }
            }
            return waterfallAd
        }
        return null
    }

    /**
     * Returns early while bidding is running or the waterfall index has not reached the end. It is
     * meant to be called again as each side finishes.
     */
    fun processResponses() {
        val biddingManager = biddingManager
        if (biddingManager.task != null || biddingManager.requestJob.isActive()) {
            if (CASServices.debugMode) com.bumptech.glide.c_2.p(Log.DEBUG, getTypeName(), ": Wait of Bidding response")
            return
        }
        val waterfallManager = waterfallManager
        if (waterfallManager.currentIndex < waterfallManager.units.size) {
            if (CASServices.debugMode) com.bumptech.glide.c_2.p(Log.DEBUG, getTypeName(), ": Wait of Waterfall response")
            return
        }
        requestFloor = .0 // Reset the request floor for the next request.

        val bidResult = biddingManager.getWinner()
        // The first cached waterfall unit is taken as the best, which relies on the descending
        // floor order set up in the constructor.
        val waterfallResult = waterfallManager.units.firstOrNull { it is MediationAd && it.isAdCached() } as MediationAd?

        if (bidResult != null && (waterfallResult == null || waterfallResult.cpm < bidResult.cpm)) {
            if (waterfallResult != null && CASServices.debugMode)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${waterfallManager.getTypeName()} [${waterfallResult.networkInfo.identifier()}] Loss with ${CASServices.formatForPrice.format(waterfallResult.cpm)}"
                )
            val wonCPM = bidResult.cpm
            if (CASServices.debugMode) Log.println(
                Log.DEBUG, "CAS.AI",
                "${biddingManager.getTypeName()} [${bidResult.networkInfo.identifier()}] Won with ${CASServices.formatForPrice.format(wonCPM)}"
            )
            // A result that already has a timeout task has already been through the win notice, so
            // it goes straight to handleWinner.
            if (bidResult.timeoutTask != null) {
                biddingManager.handleWinner(bidResult)
            } else {
                val result = bidResult
                // A winning bid gets a 30-minute expiry and a scheduled RequestRunnable of kind 2
                // for that time.
                result.loseTimeout = System.currentTimeMillis() + 30 * 60 * 1000
                result.timeoutTask = ThreadHelper.schedule(30 * 60 * 1000, RequestRunnable(2, WeakReference(result)))
                var loseCPM = 0.0
                var clearPriceNetwork = ""
                if (waterfallResult != null) {
                    clearPriceNetwork = waterfallResult.network
                    // The clearing price starts at the waterfall price plus 10% of the gap. With a
                    // win of 2.0 and a waterfall price of 1.0, it is 1.1. A rival bidder priced
                    // between that and 2.0, say 1.5, raises it to 1.5.
                    loseCPM = (wonCPM - waterfallResult.cpm) * 0.1 + waterfallResult.cpm
                }
                for (bidder in biddingManager.units) {
                    if (bidder == bidResult) continue
                    if (loseCPM < bidder.cpm && bidder.cpm < wonCPM) {
                        loseCPM = bidder.cpm
                        clearPriceNetwork = bidder.network
                    }
                }
                // With no waterfall ad and no lower rival bid, the price stays 0, so 80% of the
                // win is used instead; a win of 2.0 gives 1.6.
                if (loseCPM < 1.0E-4) {
                    loseCPM = wonCPM * 0.8
                }
                if (CASServices.debugMode) Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${biddingManager.getTypeName()} [${result.networkInfo.identifier()}] Send Win notice, clearing price: ${CASServices.formatForPrice.format(loseCPM)}"
                )
                BiddingResult(biddingManager, result, 0, loseCPM, clearPriceNetwork).sendWinNotice(result)
            }
            return
        }

        if (waterfallResult != null) {
            if (bidResult != null && CASServices.debugMode)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${biddingManager.getTypeName()} [${bidResult.networkInfo.identifier()}] Loss with ${CASServices.formatForPrice.format(bidResult.cpm)}"
                )
            // When the waterfall wins, all bidders get a loss notice with code 103, the waterfall
            // price and its network.
            BiddingResult(biddingManager, null, 103, waterfallResult.cpm, waterfallResult.network)
                .sendLossNotice(biddingManager.units)
            if (CASServices.debugMode) Log.println(
                Log.DEBUG, "CAS.AI",
                "${waterfallManager.getTypeName()} [${waterfallResult.networkInfo.identifier()}] Won with ${CASServices.formatForPrice.format(waterfallResult.cpm)}"
            )
            waterfallManager.request.scheduleLoadedCallback()
            return
        }

        // Failure: the error code is the highest unit status strictly between 30 and 40, or 30
        // when none fits, and is then converted by toErrorCode.
        var errorCode = 30
        for (bidder in biddingManager.units) {
            if (errorCode < bidder.statusCode && bidder.statusCode < 40) {
                errorCode = bidder.statusCode
            }
        }
        for (unit in waterfallManager.units) {
            if (errorCode < unit.statusCode && unit.statusCode < 40) {
                errorCode = unit.statusCode
            }
        }
        errorCode = GeneralUtils.toErrorCode(errorCode)

        owner?.let {
            // A stored LastPage ad still counts as loaded, so it is reported as loaded instead of
            // as a failure.
            if (it.lastPageAd != null) {
                // The LastPage ad is still available
                scheduleLoadedCallback()
            } else if (state == STATE_LOADING) {
                notifyLoadFailed(errorCode)
            }

            val settings = SettingsHolder.current
            // In automatic mode, with any units set up, a retry is scheduled with a linearly
            // growing delay. With a 10000 ms interval it waits 2000 ms, then 4000 ms, and so on;
            // the count restarts once it passes 200.
            if (settings.getLoadingMode() != LOADING_MODE_MANUAL &&
                (biddingManager.units.isNotEmpty() || waterfallManager.units.isNotEmpty())
            ) {
                if (retryCount > 200) retryCount = 0
                retryCount++
                scheduleRequest(
                    GeneralUtils.retryIntervalMillis(settings) / 5 * retryCount
                )
            }
        }
    }

    /**
     * Requests only when loading is not manual, unlike requestAds, which always tries.
     */
    open fun autoRequest() {
        if (SettingsHolder.current.getLoadingMode() != LOADING_MODE_MANUAL) requestAds()
    }

    /**
     * Replaces any pending task with a RequestRunnable of kind 0, holding this request only
     * weakly.
     */
    fun scheduleRequest(delay: Int) {
        if (CASServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "${getTypeName()}: Wait of automatic request after $delay ms")
        scheduledTask?.cancel()
        scheduledTask = ThreadHelper.schedule(delay, RequestRunnable(0, WeakReference(this)))
    }

    /**
     * Returns true when the request must wait, meaning the wait time is at least the threshold.
     * For example, 90000 ms against a 60000 ms threshold schedules a retry in 30000 ms. In manual
     * mode it fails with 2001 instead, and the logged minutes use integer division.
     */
    fun checkRequestDelay(refreshTime: Int, delay: Int): Boolean {
        if (refreshTime < delay) return false

        if (SettingsHolder.current.getLoadingMode() == LOADING_MODE_MANUAL) {
            if (CASServices.debugMode) Log.println(
                Log.DEBUG, "CAS.AI",
                "${getTypeName()}: Request will be available in ${(refreshTime - delay) / (1000 * 60)} minutes"
            )
            notifyLoadFailed(2001)
        } else {
            scheduleRequest(refreshTime - delay)
        }
        return true
    }

    /**
     * Runs only on the change into STATE_READY. Banners update the state but send no callbacks.
     */
    open fun notifyLoaded() {
        if (state == STATE_READY) return
        state = STATE_READY
        if (adType == AdType.Banner) return
        owner?.listeners?.let { listeners ->
            var node = listeners.head
            while (node != null) {
                // The next node is read before the callback runs, so the walk does not need the
                // current node afterwards.
                val next = node.next
                try {
                    // Every listener is cast to SplashAdCallback; a listener of another type
                    // throws and is logged, and the loop continues with the next one.
                    val callback = node.value as SplashAdCallback
                    Log.d("LOG_DEBUG", "onAdLoaded")
                    val activity = callback.activity
                    if (adType == AdType.Interstitial) {
                        activity.getAdHelper().showInterstitial(activity, activity.interstitialCallback)
                    }
                    activity.handler.removeCallbacksAndMessages(null)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
                node = next
            }
        }
    }

    /**
     * Manual requests ignore failures. The status is logged before the repeat check, but listeners
     * hear only the first failure.
     */
    open fun notifyLoadFailed(code: Int) {
        if (state == STATE_MANUAL) return
        if (CASServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "${getTypeName()}: Ads status: ${GeneralUtils.getErrorMessage(code)}")
        if (state == STATE_FAILED) return
        state = STATE_FAILED
        if (adType == AdType.Banner) return
        val message = GeneralUtils.getErrorMessage(code)
        owner?.listeners?.let { listeners ->
            var node = listeners.head
            while (node != null) {
                val next = node.next
                try {
                    val callback = node.value as SplashAdCallback
                    Log.d("LOG_DEBUG", "onAdFailedToLoad, message = $message")
                    // For interstitials, a failed load makes each listening activity move to its
                    // next screen.
                    if (adType == AdType.Interstitial) {
                        callback.activity.openNextScreen()
                    }
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
                node = next
            }
        }
    }

    /**
     * Handles a unit that was banned. A LastPage ban only clears the owner's LastPage ad. For
     * other networks, every unit of that network on both sides is detached, disposed and marked
     * with status 71 and the error message.
     */
    fun onUnitBanned(unit: MediationUnit, cause: Throwable) {
        val info = unit.networkInfo as MediationUnitInfo
        val network = info.network
        Log.e("CAS.AI", "${getTypeName()} The Ad from $network was banned with: ${cause.javaClass.name}", cause)
        if (network == "LastPage") {
            // The LastPage ad is no longer available
            owner?.lastPageAd = null
            return
        }

        val errorMessage = cause.message ?: cause.toString()
        val manager = waterfallManager
        for (index in manager.units.indices) {
            val unit = manager.units[index]
            val unitInfo = unit.networkInfo as MediationUnitInfo
            if (unitInfo.network == network) {
                unit.setManager(null)
                GeneralUtils.disposeSafely(unit)
                // Waterfall slots get a fresh entry with the same info and price, while bidding
                // units are marked in place.
                val replacement = WaterfallEntry(unitInfo, unit.cpm)
                replacement.statusCode = 71
                replacement.setError(errorMessage)
                manager.units[index] = replacement
            }
        }
        for (unit in biddingManager.units) {
            val unitInfo = unit.networkInfo as MediationUnitInfo
            if (unitInfo.network == network) {
                unit.setManager(null)
                GeneralUtils.disposeSafely(unit)
                unit.statusCode = 71
                unit.setError(errorMessage)
            }
        }
    }

    /**
     * Reports a completed load. It resets the retry count and pending task first, even for manual
     * requests.
     */
    fun scheduleLoadedCallback() {
        retryCount = 0
        scheduledTask?.cancel()
        scheduledTask = null
        if (state == STATE_MANUAL) return
        if (CASServices.debugMode) com.bumptech.glide.c_2.p(Log.DEBUG, getTypeName(), ": Ads status: Loaded")
        val refreshTime = when (adType) {
            AdType.Banner -> CASServices.bannerWaitMillis()
            AdType.Interstitial -> GeneralUtils.interstitialWaitMillis()
            else -> 0
        }
        // Rewarded and other types get a wait of 0, and any wait under 100 ms notifies at once.
        // Longer waits schedule a RequestRunnable of kind 1.
        if (refreshTime < 100) {
            notifyLoaded()
            return
        }
        if (CASServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "${getTypeName()}: Wait of loaded callback after $refreshTime ms")
        scheduledTask = ThreadHelper.schedule(refreshTime, RequestRunnable(1, WeakReference(this)))
    }

    fun getContext(): Context? = contextRef.reference?.get()

    /**
     * Only ever raises the floor. With a floor of 1.0, a price of 0.8 is ignored and a price of
     * 1.5 replaces it.
     */
    fun applyRequestFloor(price: Double) {
        if (requestFloor < price) {
            requestFloor = price
            if (CASServices.debugMode) Log.println(
                Log.DEBUG, "CAS.AI",
                "${getTypeName()}: Apply request floor ${CASServices.formatForPrice.format(price)}"
            )
        }
    }

    fun releaseUnitReference(unit: MediationUnit) {
        androidx.core.content.e_2.x(listenerRef.reference?.get())
    }

    companion object {
        /**
         * Values for the state field.
         */
        private const val STATE_LOADING = 0
        private const val STATE_READY = 1
        private const val STATE_FAILED = 2
        private const val STATE_MANUAL = 3
        private const val STATE_POSTPONED = 4

        // Loading mode in which no automatic requests are made
        private const val LOADING_MODE_MANUAL = 5
    }
}
