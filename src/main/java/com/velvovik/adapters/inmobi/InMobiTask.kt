/*
 * Packs a kind code with two untyped values so that many unrelated deferred actions can share one
 * Runnable class, posted through ThreadHelper's main, background or delayed helpers. run()
 * switches on the kind, casts target and argument to the types that branch expects and acts on
 * them, so a mismatched pairing throws ClassCastException. The actions span InMobi bid loading, ad
 * display, adapter initialization, consent, media playback and analytics, and date-field error
 * text. Some branches post a follow-up task, as kind 0 does with kind 1 when loading fails.
 */
package com.velvovik.adapters.inmobi

import ads.AdError
import ads.ConsentFlow
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.net.Uri
import android.util.Log
import android.view.Surface
import c5.s_2
import com.velvovik.internal.content.ContentLoadTask
import com.velvovik.internal.impl.AppOpenAdImpl
import com.velvovik.internal.services.CASServices
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.ThreadHelper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.mbridge.msdk.out.Campaign
import tasks.p0_2
import java.util.Arrays
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import k5.m1_2
import l1.f0_2
import l1.h0_2
import l1.i0_2
import l1.l0_2
import l1.l2_2
import l1.m2_2
import l1.p_2
import l1.s0_2
import l1.y2_2
import app.validation.m_2
import app.validation.r_2
import app.codec.m0_2
import p3.q_2
import p3.y_2
import q3.w_2
import r1.v_2
import splash.SplashAdListener
import w2.n_2

/**
 * Deferred action: [kind] selects what is done with [target] and [argument].
 */
class InMobiTask : Runnable {

    /**
     * Values 0 to 28 each have their own branch in run(); every other value, negative ones
     * included, falls to the last branch.
     */
    @JvmField
    val kind: Int

    /**
     * Its expected type depends on kind, and run() casts it without checking first.
     */
    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Shortcut for kind 6, storing the app-open ad as target and the context as argument, the
     * order in which run() reads them.
     */
    constructor(context: Context, appOpenAd: AppOpenAdImpl) {
        this.kind = 6
        this.argument = context
        this.target = appOpenAd
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 makes the agent that loadBid has just set load the ad.
                val bidding = target as InMobiBiddingUnit
                val context = argument as Context
                try {
                    (bidding.agent as BiddingAgent).loadAd(context, bidding)
                } catch (ex: Throwable) {
                    // A failure from loadAd becomes a kind-1 task on a background thread instead
                    // of escaping run().
                    ThreadHelper.postInBackground(InMobiTask(1, bidding, ex))
                }
            }
            1 -> {
                val bidding = target as InMobiBiddingUnit
                val error = argument as Throwable
                // The throwable's toString, its class name plus message, becomes the failure
                // reason.
                bidding.onRequestFailed(error.toString())
            }
            2 -> {
                // Only the first campaign is used, so the list must hold at least one.
                val campaigns = target as List<*>
                val bannerAgent = argument as com.velvovik.adapters.mintegral.MintegralBannerAgent
                val nativeBanner = com.velvovik.adapters.mintegral.MintegralNativeBanner(
                    campaigns[0] as Campaign,
                    bannerAgent.adHandler,
                    bannerAgent
                )
                // The handler has already been passed to the native banner, so the agent drops its
                // own reference.
                bannerAgent.adHandler = null
                val view = nativeBanner.createView(bannerAgent, bannerAgent.size)
                // bannerView is set even when createView returns null, but nativeBanner is kept
                // only for a non-null view.
                bannerAgent.bannerView = view
                if (view != null) {
                    bannerAgent.nativeBanner = nativeBanner
                }
            }
            3 -> {
                val controller = target as com.velvovik.internal.consent.ConsentController
                val flow = argument as ConsentFlow
                // Kind 3 hands the flow to the consent controller with both boolean flags fixed.
                controller.present(flow, false, true)
            }
            4 -> {
                val task = target as ContentLoadTask
                val error = argument as Throwable
                val request = task.request
                val unit = task.unit
                // The unit's failure is reported to the request before the task is finished for
                // that unit.
                request.onUnitFailed(unit, error)
                task.finish(unit)
            }
            5 -> {
                val agent = target as MediationAd
                val activity = argument as Activity
                try {
                    agent.showAd(activity)
                } catch (ex: Throwable) {
                    // Show errors go to the agent's own failure callback instead of being thrown
                    // from the runnable.
                    agent.onAdFailedToShow(ex)
                }
            }
            6 -> {
                val context = argument as Context
                val appOpenAd = target as AppOpenAdImpl
                // The context is attached before the settings are read and the adapter is looked
                // up.
                CASServices.contextService.attach(context)
                com.bumptech.glide.c_2.n(CASServices.getSettings(), 64)
                // The app-open ad loads only through the adapter registered as "AdMob". Without
                // it, a warning is logged and the ad fails at once with AdError(6).
                val adapter = CASServices.mediationManager.findAdapter("AdMob")
                if (adapter != null) {
                    adapter.initialize(appOpenAd)
                } else {
                    Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Google Ads adapter not integrated")
                    appOpenAd.onLoadFailed(AdError(6))
                }
            }
            7 -> {
                val listener = target as SplashAdListener
                listener.activity.openMainScreen()
            }
            8 -> {
                val view = target as com.velvovik.internal.integration.IntegrationView
                val info = argument as com.velvovik.internal.integration.IntegrationInfo
                view.bind(info)
            }
            9 -> {
                val adapter = target as MediationAdapter
                // A null error means the adapter reported success.
                val error = argument as String?
                val network = adapter.network
                if (error == null) {
                    if (CASServices.isDebug) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [$network] Successes")
                    }
                    adapter.status = 0
                    adapter.errorMessage = null
                }
                // The check runs even after success. If error is null but isInitialized returns
                // false, the logic-error text is used, status becomes 52 and a retry is still
                // scheduled.
                if (!adapter.isInitialized()) {
                    val message = error ?: "Adapter logic error. Override isInitialized is wrong!"
                    Log.println(Log.ERROR, "CAS.AI", androidx.core.content.e_2.n("Initialization [", network, "] ", message))
                    adapter.status = 52
                    adapter.errorMessage = message
                    // A kind-2 AdapterTask for this adapter is posted 30000 ms later.
                    ThreadHelper.postDelayed(30000, com.velvovik.mediation.AdapterTask(2, adapter))
                }
                // Waiting listeners are called on both success and failure.
                val listeners = adapter.waitingListeners
                if (listeners != null) {
                    for (listener in listeners) {
                        listener.onMediationInitialized(adapter)
                    }
                }
                // The list is cleared only on success, so after an error the same listeners are
                // called again by the next kind-9 task for this adapter.
                if (error == null) {
                    adapter.waitingListeners = null
                }
            }
            10 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // The false argument tells JobScheduler not to reschedule the job.
                service.jobFinished(params, false)
            }
            11 -> {
                val player = target as i0_2
                val update = argument as l0_2
                // player.H is reduced by update.c, and the timeline part below runs only once it
                // reaches zero. Example: H = 2 and c = 1 leave 1, so only the flags are stored.
                player.H -= update.c
                val pendingOperations = player.H
                if (update.d) {
                    player.I = update.e
                    player.J = true
                }
                if (update.f) {
                    player.K = update.g
                }
                if (pendingOperations == 0) {
                    val timeline = update.b.a
                    // When q() is false for the player's current timeline but true for the new
                    // one, k0 is reset to -1 and l0 to 0.
                    if (!player.j0.a.q() && timeline.q()) {
                        player.k0 = -1
                        player.l0 = 0L
                    }
                    if (!timeline.q()) {
                        // The update's timelines are copied by index into the entries of player.o,
                        // and the preceding call receives whether the two sizes match.
                        val timelines = Arrays.asList(*(timeline as m2_2).j)
                        wd.b.n0(timelines.size == player.o.size)
                        for (index in timelines.indices) {
                            (player.o[index] as h0_2).b = timelines[index] as y2_2
                        }
                    }
                    var positionDiscontinuity = true
                    // C.TIME_UNSET is Long.MIN_VALUE + 1 and stands for an unset time
                    // here.
                    var discontinuityWindowStartPositionUs = C.TIME_UNSET
                    // A discontinuity is reported only when J was set and the update's b or d
                    // differs from the player's j0.b or j0.r.
                    if (player.J) {
                        if (update.b.b == player.j0.b && update.b.d == player.j0.r) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // Otherwise the start is d plus period.g after timeline.h fills
                            // player.n. Example: d = 5000 and g = 1000 give 6000, while in the
                            // other case d is used unchanged.
                            if (!timeline.q() && !update.b.b.a()) {
                                val playbackInfo = update.b
                                val periodId = playbackInfo.b
                                val requestedPositionUs = playbackInfo.d
                                val periodUid = periodId.a
                                val period = player.n
                                timeline.h(periodUid, period)
                                discontinuityWindowStartPositionUs = requestedPositionUs + period.g
                            } else {
                                discontinuityWindowStartPositionUs = update.b.d
                            }
                        }
                    } else {
                        // Without J, no discontinuity is signaled and the start stays unset.
                        discontinuityWindowStartPositionUs = C.TIME_UNSET
                        positionDiscontinuity = false
                    }
                    // J is cleared so the next batch of updates starts without a pending flag.
                    player.J = false
                    player.O(
                        update.b, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE, player.K, false, positionDiscontinuity, player.I,
                        discontinuityWindowStartPositionUs, -1, false
                    )
                }
            }
            12 -> {
                val message = argument as l2_2
                try {
                    synchronized(message) {}
                    try {
                        // Payloads d and e go to the message's handler. message.b(true) sits in
                        // finally, so it runs even when the handler throws.
                        message.a.handleMessage(message.d, message.e)
                    } finally {
                        message.b(true)
                    }
                } catch (ex: p_2) {
                    // A p_2 raised during delivery is logged and then rethrown wrapped in
                    // RuntimeException.
                    q_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", ex)
                    throw RuntimeException(ex)
                }
            }
            13 -> {
                val dispatcher = target as xd.i_2
                val name = argument as String
                val listener = dispatcher.d as f0_2
                val collector = listener.b.r as r_2
                // Kinds 13, 23 and 25 take an event time from the collector and record their event
                // with it. Kind 13 reports an audio decoder release under the given name.
                val eventTime = collector.k()
                collector.l(eventTime, AnalyticsListener.EVENT_AUDIO_DECODER_RELEASED, m_2(eventTime, name, 1))
            }
            14 -> {
                val track = target as AudioTrack
                val condition = argument as p0_2
                try {
                    // The track is flushed before it is released. The finally block ensures
                    // condition.f() and the counter decrement happen even if either call throws.
                    track.flush()
                    track.release()
                } finally {
                    condition.f()
                    // m0_2.f0 is changed only while holding the m0_2.d0 lock, so concurrent
                    // releases decrement it one at a time.
                    synchronized(m0_2.d0) {
                        // The release executor is shut down once no release is pending.
                        if (--m0_2.f0 == 0) {
                            m0_2.e0.shutdown()
                            m0_2.e0 = null
                        }
                    }
                }
            }
            15 -> {
                val reference = target as q1.f_2
                val format = argument as s0_2
                val manager = reference.f
                // This runs only when manager.p is nonzero and reference.d is false. manager.t
                // must then be non-null, or !! throws NullPointerException.
                if (manager.p != 0 && !reference.d) {
                    val looper = manager.t!!
                    reference.c = manager.e(looper, reference.b, format, false)
                    // The result of manager.e is kept in reference.c, and the reference is added
                    // to manager.n.
                    manager.n.add(reference)
                }
            }
            16 -> {
                val holder = target as l2.m_2
                l2.o_2.`_access$300`(argument as l2.o_2, holder.b_3.m)
            }
            17 -> {
                val mediaPeriod = target as n2.p0_2
                val seekMap = argument as v_2
                // When mediaPeriod.t is set, the given seek map is replaced by an r1.q_2 built
                // with C.TIME_UNSET, yet B still takes the given map's duration.
                mediaPeriod.A = if (mediaPeriod.t == null) seekMap else r1.q_2(C.TIME_UNSET)
                mediaPeriod.B = seekMap.getDurationUs()
                // Example: with H false and a duration of C.TIME_UNSET, C becomes true and D
                // becomes DATA_TYPE_MEDIA_PROGRESSIVE_LIVE. A known duration, or H true, gives
                // DATA_TYPE_MEDIA.
                val unknownLength = !mediaPeriod.H && seekMap.getDurationUs() == C.TIME_UNSET
                mediaPeriod.C = unknownLength
                mediaPeriod.D = if (unknownLength) C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE else C.DATA_TYPE_MEDIA
                mediaPeriod.i.w(mediaPeriod.B, seekMap.isSeekable(), mediaPeriod.C)
                // k() runs only while x is false.
                if (!mediaPeriod.x) {
                    mediaPeriod.k()
                }
            }
            18 -> {
                androidx.core.content.e_2.x((target as a2.i_2).d)
                throw NullPointerException()
            }
            19 -> {
                target as m1_2
                throw NullPointerException()
            }
            20 -> {
                val loader = target as v2.b
                val uri = argument as Uri
                // k is cleared before d(uri) is called.
                loader.k = false
                loader.d(uri)
            }
            // Kind 21 passes the target and the list to the static n_2.a.
            21 -> n_2.a(target as n_2, argument as List<Nothing>)
            // Kind 22 hands the result of the source's e() to the argument's a().
            22 -> {
                val source = target as y_2
                (argument as n3.r_2).a(source.e())
            }
            23 -> {
                val dispatcher = target as w_2
                val name = argument as String
                val collector = (dispatcher.b as f0_2).b.r as r_2
                val eventTime = collector.k()
                // Same as kind 13, but recorded as a video decoder release.
                collector.l(eventTime, AnalyticsListener.EVENT_VIDEO_DECODER_RELEASED, m_2(eventTime, name, 0))
            }
            24 -> {
                val dispatcher = target as w_2
                val videoSize = argument as q3.y_2
                val player = (dispatcher.b as f0_2).b
                // The size is stored on player.h0 before EVENT_VIDEO_SIZE_CHANGED is sent through
                // player.l.
                player.h0 = videoSize
                val event = androidx.constraintlayout.core.state.a_2(videoSize, 20)
                player.l.e(Player.EVENT_VIDEO_SIZE_CHANGED, event)
            }
            25 -> {
                val dispatcher = target as w_2
                val error = argument as Exception
                val collector = (dispatcher.b as f0_2).b.r as r_2
                val eventTime = collector.k()
                // The codec exception is recorded as EVENT_VIDEO_CODEC_ERROR.
                collector.l(eventTime, AnalyticsListener.EVENT_VIDEO_CODEC_ERROR, m1.h_2(eventTime, error, 0))
            }
            26 -> {
                val view = target as r3.k_2
                val surfaceTexture = argument as SurfaceTexture
                val oldTexture = view.i
                val oldSurface = view.j
                // The fields are switched and every listener is given the new surface before the
                // previous texture and surface, where present, are released. Iterating a
                // CopyOnWriteArrayList walks a snapshot, so listeners added during the loop are
                // not called.
                val surface = Surface(surfaceTexture)
                view.i = surfaceTexture
                view.j = surface
                for (listener in view.b as CopyOnWriteArrayList<f0_2>) {
                    listener.b.K(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            27 -> {
                val watcher = target as com.google.android.material.datepicker.i_2
                val formatHint = argument as String
                val layout = watcher.b
                val context = layout.context
                val invalidFormat = context.getString(2132017596)
                val formatTemplate = context.getString(2132017598)
                // Spaces in the hint and the example become non-breaking spaces (U+00A0), so each
                // stays on one line when the error text wraps.
                val formatMessage = String.format(formatTemplate, formatHint.replace(' ', '\u00a0'))
                val exampleTemplate = context.getString(2132017597)
                // The example is today's value from m0_2.f(), formatted with the watcher's own
                // format d.
                val date = Date(com.google.android.material.datepicker.m0_2.f().timeInMillis)
                val example = watcher.d.format(date).replace(' ', '\u00a0')
                // The error text is three lines joined by newlines: the first resource string,
                // then the formatted hint line, then the example line.
                layout.setError(
                    androidx.core.content.e_2.o(
                        invalidFormat, "\n", formatMessage, "\n", String.format(exampleTemplate, example)
                    )
                )
                // watcher.a() runs only after the error has been set.
                watcher.a()
            }
            28 -> {
                val provider = target as s_2
                val value = argument as z5.c_2
                // provider.b holds s_2.d until a value is provided, so any other value means
                // provide already ran and throws.
                if (provider.b !== s_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending callback is taken and cleared, and the value stored, under the
                // provider's lock; deferred.a(value) then runs after the lock is released.
                val deferred = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = value
                    pending
                }
                deferred.a(value)
            }
            else -> {
                // Any other kind lands here. While lazySet.b is null, providers are queued in
                // lazySet.a; once b exists, provider.get() is added to it directly, both under
                // lazySet's lock.
                val lazySet = target as c5.q_2
                val provider = argument as z5.c_2
                synchronized(lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    } else {
                        lazySet.b.add(provider.get())
                    }
                }
            }
        }
    }
}
