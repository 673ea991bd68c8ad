/*
 * Serves as one Runnable that dispatches on a fixed integer type code to one of many deferred
 * actions, and each branch first casts the held target to the type that action expects. Most codes
 * forward to a single method. Codes 14 to 16 build an object from a network's native ad and hand
 * it back to the adapter. Codes 18 and 21 update shared presentation state when an activity
 * restarts or resumes, and 22 looks up the device's public IP. Codes 26 and 28 release or flush
 * player resources under their own rules. Target and type are set at construction, so every run of
 * one instance repeats the same action.
 */
package androidx.constraintlayout.helper.widget

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log

import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.InvalidationTracker

import by.kirich1409.viewbindingdelegate.h_2

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.exoplayer2.ui.b
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.bumptech.glide.manager.s_2
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.chartboost.sdk.impl.c_2
import com.chartboost.sdk.impl.gd_2
import com.chartboost.sdk.impl.o9_2
import com.velvovik.adapters.bigo.e_2
import com.velvovik.adapters.bigo.f_2
import com.velvovik.adapters.pangle.d_2
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.CASInitProvider
import com.velvovik.internal.services.m_2
import com.velvovik.internal.services.CASServices

import java.lang.ref.WeakReference
import java.net.URL
import java.util.regex.Pattern

import app.ads.AdFormat
import app.analytics.PlayerEventCollector
import app.analytics.PlayerEventDispatch
import app.codec.CodecCallbackState
import app.collections.LinkedNode
import app.drm.SessionReference
import app.executors.SerialTaskExecutor
import app.jobs.ScheduledJob
import app.lifecycle.DeferredTask
import app.scheduling.TaskScheduler
import app.settings.AdSettings
import app.utils.GeneralUtils

import sg.bigo.ads.api.NativeAd

/** Runs one of several deferred actions on [target], chosen by [type]. */
class a_2(@JvmField val target: Any?, @JvmField val type: Int) :
    Runnable {
    /**
     * Any code outside 0 to 28 falls to the else branch and runs the target as a ScheduledJob, so
     * a wrong code or a target of another type throws on the cast instead of being ignored.
     */
    override fun run() {
        when (type) {
            // Codes 0 to 13 use nullable casts, so a null target reaches the called method as null
            // instead of failing here.
            0 -> Carousel.a(target as Carousel?)
            1 -> DefaultSpecialEffectsController.g(target as ArrayList<*>?)
            2 -> Fragment.a(target as Fragment?)
            3 -> ProcessLifecycleOwner.a(target as ProcessLifecycleOwner?)
            4 -> InvalidationTracker.a(target as InvalidationTracker?)
            5 -> {
                // The value read on this line is discarded; the action itself is the call on the
                // target below.
                h_2.d
                (target as h_2).a()
            }
            6 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity?)
            7 -> b.b(target as b?)
            8 -> MessagingServiceImpl.b(target as AppLovinCommunicatorMessage?)
            9 -> MaxNativeAdView.c(target as MaxNativeAdView?)
            10 -> MaxAdPlacer.b(target as MaxAdPlacer?)
            11 -> c_2.a(target as c_2?)
            12 -> gd_2.a(target as gd_2?)
            13 -> o9_2.a(target as o9_2?)
            14 -> {
                // The branch only proceeds when the adapter's stored source is a NativeAd; null or
                // any other object leaves the adapter unchanged.
                val adapter = target as e_2
                val source = adapter.t
                val nativeAd = if (source is NativeAd) source else null
                if (nativeAd != null) {
                    val newAd = f_2()
                    newAd.q = nativeAd
                    newAd.a = nativeAd.getTitle()
                    newAd.b = nativeAd.getDescription()
                    newAd.c = nativeAd.getCallToAction()
                    // Uses the warning text when it is non-empty, otherwise the advertiser, and an
                    // empty advertiser becomes null. For example, warning "" with advertiser "X"
                    // gives "X", and both empty gives null.
                    newAd.i = if (nativeAd.getWarning()
                            .isEmpty()
                    ) nativeAd.getAdvertiser()
                        .ifEmpty { null } else nativeAd.getWarning()
                    newAd.l = nativeAd.getCreativeType() == NativeAd.CreativeType.VIDEO
                    // Only sets a transparent ColorDrawable into d when the ad reports an icon;
                    // otherwise d keeps whatever value the new object starts with.
                    if (nativeAd.hasIcon()) newAd.d = ColorDrawable(Color.TRANSPARENT)
                    newAd.p = 0
                    // The result of d on the new object becomes the adapter's u, and the new
                    // object is kept as v only when that result is non-null, so a null result
                    // leaves v as it was.
                    adapter.u = newAd.d(adapter, adapter.getSize())
                    if (adapter.u != null) adapter.v = newAd
                }
            }
            15 -> {
                val adapter = target as d_2
                val source = adapter.t
                val nativeAd = if (source is PAGNativeAd) source else null
                if (nativeAd != null) {
                    // Unlike the other two native branches, only u is written back to the adapter
                    // here.
                    val pagAd = com.velvovik.adapters.pangle.c_2(nativeAd, adapter)
                    adapter.u = pagAd.d(adapter, adapter.getSize())
                }
            }
            16 -> {
                val adapter = target as com.velvovik.adapters.vungle.b
                val nativeAd = adapter.v
                if (nativeAd != null) {
                    val newAd = com.velvovik.adapters.vungle.c_2()
                    newAd.q = nativeAd
                    // Empty strings from the ad become null instead of being kept as empty text.
                    newAd.a = nativeAd.getAdTitle().ifEmpty { null }
                    newAd.b = nativeAd.getAdBodyText().ifEmpty { null }
                    newAd.c =
                        nativeAd.getAdCallToActionText().ifEmpty { null }
                    newAd.h = nativeAd.getAdStarRating()
                    newAd.i = nativeAd.getAdSponsoredText().ifEmpty { null }
                    // The icon string is parsed into a Uri only when it is non-empty, and an empty
                    // string gives a null e.
                    newAd.e = nativeAd.getAppIcon().ifEmpty { null }?.let { Uri.parse(it) }
                    newAd.p = 0
                    adapter.u = newAd.d(adapter, adapter.getSize())
                    if (adapter.u != null) adapter.w = newAd
                }
            }
            17 -> GeneralUtils.dispose((target as com.velvovik.internal.content.a_2).f)
            18 -> {
                val presenter = target as com.velvovik.internal.content.c_2
                // Only acts when this presenter is the one held in the shared static j; for any
                // other presenter the run does nothing.
                if (presenter == com.velvovik.internal.content.c_2.j) {
                    Log.println(Log.ERROR, "CAS.AI", "${presenter.b.b()}: Restart launcher activity so impression failed")
                    // mediationAd keeps the value of f so the final p call still receives it after
                    // f is cleared.
                    val mediationAd = presenter.f
                    com.velvovik.internal.content.c_2.j = null
                    presenter.f = null
                    val timer = com.velvovik.internal.content.c_2.k
                    if (timer != null) {
                        timer.cancel()
                    }
                    com.velvovik.internal.content.c_2.k = null
                    val events = presenter.g
                    // Clears head first and then walks the detached nodes in order, reading next
                    // before running each node so the walk continues from the captured link.
                    var node = events.head as LinkedNode?
                    events.head = null
                    while (node != null) {
                        val next = node.next as LinkedNode?
                        try {
                            (node.value as Runnable).run()
                        } catch (e: Throwable) {
                            // A throwing event is logged and skipped, so later events in the list
                            // still run.
                            Log.e("CAS", "From event", e)
                        }
                        node = next
                    }
                    // m and p run only after the whole detached list has been drained.
                    presenter.m(0, null)
                    presenter.p(mediationAd)
                }
            }
            19 -> {
                com.velvovik.internal.impl.e_2.d
                (target as com.velvovik.internal.impl.e_2).isSelected = true
            }
            20 -> {
                CASInitProvider.b
                CASServices.a.c(target as Application)
            }
            21 -> {
                val presenter = target as com.velvovik.internal.services.c_2
                // c works as a one-shot flag, cleared at once, so later runs skip straight to
                // CASServices.m() until it is set again.
                if (presenter.c) {
                    presenter.c = false
                    if (CASServices.debugMode) {
                        Log.d("CAS.AI", "Activity Resumed")
                    }
                    // b records the resume time in epoch milliseconds.
                    presenter.b = System.currentTimeMillis()
                    val activity = (CASServices.h as com.velvovik.internal.services.d_2).a()
                    if (activity != null) {
                        val returnAd = CASServices.returnToAppAd
                        if (returnAd != null) {
                            // A set c on the return ad skips this one trigger and clears itself,
                            // so the next resume is checked normally.
                            if (returnAd.c) {
                                returnAd.c = false
                            } else {
                                val managerRef = returnAd.b.c as WeakReference<*>?
                                val mediationManager = managerRef?.get() as AdsManagerImpl?
                                if (mediationManager == null) {
                                    if (CASServices.debugMode) {
                                        Log.d(
                                            "CAS.AI",
                                            "Destroy Return to App Ad with no Mediation manager"
                                        )
                                    }
                                    CASServices.returnToAppAd = null
                                } else if (com.velvovik.internal.content.c_2.j == null) {
                                    if (!mediationManager.d(AdFormat.Interstitial)) {
                                        if (CASServices.debugMode) {
                                            Log.d(
                                                "CAS.AI",
                                                "Skip Return to App Ad with disabled Interstitial ads processing"
                                            )
                                        }
                                    } else {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // d on the return ad is compared as a time in
                                        // milliseconds, and resuming before it skips the trigger.
                                        if (currentTimeMillis < returnAd.d) {
                                            if (CASServices.debugMode) {
                                                Log.d(
                                                    "CAS.AI",
                                                    "Skip Return to App Ad with short time user left"
                                                )
                                            }
                                        } else {
                                            val lastClosedAt = com.velvovik.internal.content.c_2.l.get()
                                            val interval = AdSettings.instance.interstitialInterval
                                            // The required gap after the last close is the
                                            // interstitial interval in seconds, with negatives
                                            // treated as 0 and a floor of 60 s. For example,
                                            // interval 30 with last close at T needs now >= T +
                                            // 60000, and interval 90 needs now >= T + 90000.
                                            if (currentTimeMillis <
                                                Math.max(
                                                    (if (interval >= 0) interval else 0) * 1000L,
                                                    60000L
                                                ) + lastClosedAt
                                            ) {
                                                if (CASServices.debugMode) {
                                                    Log.d(
                                                        "CAS.AI",
                                                        "Skip Return to App Ad with interval after last Interstitial Ad"
                                                    )
                                                }
                                            } else if (CASServices.j() > 0) {
                                                if (CASServices.debugMode) {
                                                    Log.d(
                                                        "CAS.AI",
                                                        "Skip Return to App Ad with trial ad free period"
                                                    )
                                                }
                                            } else {
                                                if (CASServices.debugMode) {
                                                    Log.d(
                                                        "CAS.AI",
                                                        "Trigger Interstitial Ad by 'Return to App'"
                                                    )
                                                }
                                                try {
                                                    // Errors from the show call are reported and
                                                    // swallowed, so the branch still reaches
                                                    // CASServices.m().
                                                    mediationManager.g(500, activity, returnAd.a)
                                                } catch (e: Throwable) {
                                                    com.bumptech.glide.d_2.B(e, "Return to App Ad failed: ", e)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs on every pass of this branch, whether or not the flag or any check let the
                // ad through.
                CASServices.m()
            }
            22 -> {
                val fetcher = target as m_2
                try {
                    // Reads the whole reply of a public lookup service as the device's external
                    // address, trimmed of surrounding whitespace.
                    val bytes = URL("https://icanhazip.com/").openStream().use { it.readBytes() }
                    val ip = String(bytes, Charsets.UTF_8).trim()
                    // Any colon marks the value as IPv6, and it is stored in k with no further
                    // check.
                    if (ip.contains(':')) {
                        fetcher.k = ip
                        return
                    }
                    val pattern = Pattern.compile("^([0-9]+?\\.){3}([0-9]+)$")
                    if (pattern.matcher(ip).matches()) {
                        fetcher.j = ip
                        return
                    }
                    // Any other reply is logged and neither j nor k changes.
                    Log.w("CAS.AI", "Invalid ip: '$ip'")
                } catch (e: Throwable) {
                    // Network and read errors are reported and swallowed, leaving j and k as they
                    // were.
                    com.bumptech.glide.d_2.B(e, "Call public API to find global IP: ", e)
                }
            }
            23 -> {
                val scheduler = target as TaskScheduler
                // Submits a new task built from the scheduler and 11 to the scheduler's own serial
                // executor, so the work runs there and not on this thread.
                val task = androidx.constraintlayout.core.state.a_2(scheduler, 11)
                (scheduler.executor as SerialTaskExecutor).submit(task)
            }
            24 -> {
                s_2.c
                (target as DeferredTask).complete()
            }
            25 -> {
                val collector = target as PlayerEventCollector
                // The same event time goes to both sendEvent and the dispatch object, and
                // listeners are released only after the event is sent.
                val eventTime = collector.createEventTime()
                collector.sendEvent(eventTime, 1028, PlayerEventDispatch(eventTime, 4))
                collector.listeners.release()
            }
            26 -> {
                val reference = target as SessionReference
                // The released flag makes repeat runs do nothing, so the session is released and
                // the reference removed from the manager at most once.
                if (!reference.released) {
                    val session = reference.session
                    if (session != null) {
                        // A null session is skipped, but the reference is still removed and marked
                        // released.
                        session.release(reference.eventDispatcher)
                    }
                    reference.manager.references.remove(reference)
                    reference.released = true
                }
            }
            27 -> (target as com.google.android.exoplayer2.drm.a_2).d(null)
            28 -> {
                val callback = target as CodecCallbackState
                synchronized(callback.lock) {
                    // After shutdown the pending count is left untouched.
                    if (!callback.shutDown) {
                        // Each run consumes one pending flush. For example, count 2 becomes 1 and
                        // nothing happens, 1 becomes 0 and flush runs, and 0 becomes -1 and an
                        // IllegalStateException is stored.
                        val pending = --callback.pendingFlushCount
                        if (pending <= 0L) {
                            if (pending < 0L) {
                                val e = IllegalStateException()
                                // Taking the same lock again here does not block, because JVM
                                // monitors are reentrant.
                                synchronized(callback.lock) {
                                    callback.pendingException = e
                                }
                            } else {
                                callback.flush()
                            }
                        }
                    }
                }
            }
            else -> (target as ScheduledJob).execute()
        }
    }
}
