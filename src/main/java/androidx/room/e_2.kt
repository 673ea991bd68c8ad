/*
 * Packs one deferred call into a Runnable: the untyped fields c, d and f hold the arguments, and
 * kind picks which branch of run() casts them and what receives them. Callers build an instance
 * with its arguments already set and hand it to whatever runs Runnables, so all the work happens
 * on that thread when run() is invoked. A mismatch between kind and argument types surfaces only
 * then, as a ClassCastException. Many branches just forward the arguments to a method, while
 * others hold inline logic for ad bid results, native ad asset mapping, player event reporting and
 * Task chaining.
 */
package androidx.room

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.ViewGroup

import com.applovin.sdk.AppLovinPostbackListener
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.velvovik.adapters.inmobi.i_2
import com.velvovik.internal.services.CASServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.d6_2
import com.inmobi.media.eb_2
import com.inmobi.media.f2_2
import com.inmobi.media.gb_2
import com.inmobi.media.h2_2
import com.inmobi.media.ld_2
import com.inmobi.media.o8_2
import com.inmobi.media.pc_2
import com.inmobi.media.rc_2
import com.inmobi.media.w6_2
import com.inmobi.media.w8_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.cd_2
import com.ironsource.dj
import com.ironsource.e4_2
import com.ironsource.e6_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.uf
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.yandex.mobile.ads.nativeads.NativeAd

import instanceid.b0_2

import java.util.concurrent.Callable
import java.util.concurrent.Executor

import kotlin.math.roundToInt

import l1.f0_2
import l1.o1_2
import l1.s0_2
import l1.x1_2

import app.validation.q_2
import app.validation.r_2

import n2.d0
import n2.e0
import n2.u_2
import n2.z_2

import org.json.JSONObject

import q1.l_2
import q1.m_2

import s4.l0_2
import s4.o0_2

import w2.h0_2
import w2.w_2

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the objects held in [c], [d] and [f].
 */
class e_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val f: Any?,
    @JvmField val kind: Int
): Runnable {

    /**
     * Only reorders its arguments into the primary constructor, taking kind first and requiring d
     * to be a String; c and d still land in the fields of the same names.
     */
    constructor(kind: Int, d: String?, c: Any?, f: Any?) : this(c, d, f, kind)

    /**
     * Fixes kind at 26, whose branch passes d, c and f to pc_2.b in that order; the cast of c to
     * Map<Long, Any?> is unchecked, so the key type is not verified here.
     */
    constructor(d: String?, c: Map<*, *>?, f: rc_2?) : this(c, d, f, 26)

    override fun run() {
        when(kind) {
            // Kinds 0 and 1 pass the same database and SQL string to QueryInterceptorDatabase,
            // differing only in whether the bind arguments come as an array or as a List.
            0 -> QueryInterceptorDatabase.e(
                c as QueryInterceptorDatabase,
                d as String?,
                f as Array<Any?>
            )
            1 -> QueryInterceptorDatabase.g(
                c as QueryInterceptorDatabase,
                d as String?,
                f as List<Any?>
            )
            2 -> com.applovin.impl.sdk.network.b.e(
                c as com.applovin.impl.sdk.network.b,
                d as com.applovin.impl.sdk.network.d_2?,
                f as AppLovinPostbackListener
            )
            // The call takes f before d, unlike the field order used by most other branches.
            3 -> com.chartboost.sdk.impl.d_2.a(
                c as AdCallback,
                f as Ad,
                d as String
            )
            4 -> {
                val adapter = c as com.velvovik.adapters.inmobi.g_2
                val metaInfo = d as AdMetaInfo?
                val errorStatus = f as InMobiAdRequestStatus
                // A non-null meta info means success: the source name falls back to "InMobi" when
                // the bid info lacks the key, and q is set before onRequestSuccess so listeners
                // see it. Otherwise the status message, or "" when it is null, is reported with a
                // code from i_2.a and -1.
                if (metaInfo != null) {
                    adapter.s = metaInfo.bidInfo.optString("adSourceName", "InMobi")
                    adapter.q = com.velvovik.mediation.bidding.b(metaInfo.bid)
                    adapter.onRequestSuccess()
                } else adapter.onRequestFailed(errorStatus.message ?: "", i_2.a(errorStatus), -1)
            }
            5 -> {
                val adapter = c as com.velvovik.adapters.mintegral.e_2
                val bid = f as BidResponsed?
                val adm = d as String
                // A null bid means failure; d_2.b turns the string into a Pair whose first element
                // is read as the numeric error code and whose second element is the message.
                if (bid == null) {
                    val error = com.bumptech.glide.d_2.b(adm)
                    adapter.onRequestFailed(error.second as String, (error.first as Number).toInt(), -1)
                } else {
                    val price = bid.price.toDoubleOrNull()
                    when {
                        price == null -> {
                            // Both rejection paths send a loss notice with the not-highest-price
                            // code to x, then report through adapter.m with a message naming the
                            // problem.
                            bid.sendLossNotice(
                                adapter.x,
                                BidLossCode.bidPriceNotHighest()
                            )
                            adapter.m("Price is empty or not Double: " + bid.price)
                        }
                        bid.bidToken == null -> {
                            bid.sendLossNotice(
                                adapter.x,
                                BidLossCode.bidPriceNotHighest()
                            )
                            adapter.m("AdMarkup is empty with price: $price")
                        }
                        else -> {
                            // Only a bid with a numeric price and a token gets here; the token
                            // goes to u, then q and w are stored, and onRequestSuccess runs last
                            // so both are already set.
                            adapter.u.setBidToken(bid.bidToken)
                            adapter.q = com.velvovik.mediation.bidding.b(bid.bidId, bid.cur, price, bid.bidToken, 3)
                            adapter.w = bid
                            adapter.onRequestSuccess()
                        }
                    }
                }
            }
            6 -> {
                val data = c as NativeAd
                val context = d as Context
                val adapter = f as com.velvovik.adapters.yandex.c_2
                val content = com.velvovik.adapters.yandex.b()
                content.q = data
                // Copies the assets into the content holder; b takes the warning text and uses
                // body only when warning is null.
                data.adAssets.let { assets ->
                    content.a = assets.title
                    content.i = assets.sponsored
                    content.j = assets.domain
                    content.n = assets.age
                    content.c = assets.callToAction
                    content.k = assets.price
                    content.b = assets.warning ?: assets.body

                    if (assets.icon != null) content.d = BitmapDrawable(
                        context.resources,
                        assets.icon!!.bitmap
                    )
                    if (assets.image != null) {
                        content.f = BitmapDrawable(context.resources, assets.image!!.bitmap)
                    }
                    if (assets.media != null) {
                        content.l = true
                        content.m = assets.media!!.aspectRatio
                        // p is the height for a 300-wide slot at the media aspect ratio: aspect
                        // 1.5 gives 300 / 1.5 = 200, and aspect 0.5 gives 600; an aspect of 0
                        // gives Infinity, which roundToInt clamps to Int.MAX_VALUE.
                        content.p = (300.0f / content.m).roundToInt()
                    } else {
                        // Without media p is 0, so the size check below passes, and m is taken
                        // from the image's intrinsic width over height when an image exists, e.g.
                        // 600 by 300 gives 2.0.
                        content.p = 0
                        content.l = false
                        content.f?.run {
                            content.m = intrinsicWidth.toFloat() / intrinsicHeight
                        }
                    }
                    content.h = assets.rating?.toDouble()
                    content.o = assets.reviewCount
                }

                // Rejects the ad when its height exceeds size.b, e.g. p 600 against b 250;
                // otherwise the content builds the view from the adapter and its size.
                if (content.p > adapter.size.b) {
                    adapter.onAdFailedToLoad("An ad has been loaded that does not meet the requirements for display", 0, 10000)
                } else {
                    adapter.view = content.d(adapter, adapter.size)
                    adapter.view
                }
            }
            7 -> {
                val ad = c as com.velvovik.internal.impl.AppOpenAdImpl
                val adapterAd = d as com.velvovik.mediation.a_2
                val context = f as Context
                if (CASServices.debugMode) {
                    Log.d("CAS.AI", "AppOpenAd: Begin load adapter ad")
                }

                // The callback is read before load and cleared right after, so it is handed to
                // this one load and the ad no longer holds it.
                val listener = ad.loadCallback
                (adapterAd as com.velvovik.adapters.admob.AdMobAppOpenAd).load(context, listener)
                ad.loadCallback = null
            }
            8 -> {
                val thiz = c as o1_2
                val def = d as l0_2
                val validator = f as z_2
                // Stores the converted snapshot in b_3, and only for a non-empty snapshot records
                // its first element as e and the given validator as f.
                val snapshot = def.X0()
                val collector = thiz.c as r_2
                val player = collector.i
                val tracker = collector.f
                tracker.b_3 = o0_2.o(snapshot)
                if (!snapshot.isEmpty()) {
                    tracker.e = snapshot[0] as z_2
                    tracker.f = validator
                }

                // d is built only while it is null, so it uses the values present on the first
                // call; every call then runs the tracker's d method on the player's current
                // timeline.
                if (tracker.d == null) {
                    tracker.d = q_2.b(player, tracker.b_3, tracker.e, tracker.a)
                }
                tracker.d(player.currentTimeline)
            }
            9 -> {
                val tracker = c as xd.i_2
                val pair = d as Pair<*, *>
                val e = f as Exception
                // The pair carries a window index and a media period id, cast before the exception
                // is forwarded with them to the collector's x.
                val windowIndex = pair.first as Int
                val mediaPeriodId = pair.second as z_2
                ((tracker.d as x1_2).h as r_2).x(windowIndex, mediaPeriodId, e)
            }
            10 -> {
                val monitor = c as xd.i_2
                val timeline = d as s0_2
                val e = f as p1.k_2
                val collector = (monitor.d as f0_2).b.r as r_2
                // One event time serves both as the first argument to l and inside the payload,
                // sent with code 1009 and flag 0.
                val eventTime = collector.k()
                collector.l(eventTime, 1009,
                    m1.f_2(eventTime, timeline, e, 0)
                )
            }
            11 -> {
                val thiz = c as l_2
                (d as m_2).x(thiz.a, thiz.b, f as Exception)
            }
            12 -> {
                val thiz = c as d0
                (d as e0).g(thiz.a, thiz.b, f as u_2)
            }
            13 -> {
                androidx.core.content.e_2.x((c as a2.i_2).d)
                throw NullPointerException()
            }
            14 -> {
                val thiz = c as w2.f_2
                val sessionId = d as String
                val e = f as w2.e_2
                // The session id is set before anything else; when e.e() is non-null it is stored
                // in the map under e.b() and x is set, and s() runs in either case.
                val sessionTracker = (thiz.d.c as w_2).apply {
                    this.c = sessionId
                }
                val dr = e.e()
                val holder = sessionTracker.d
                if (dr != null) {
                    val impression = e.b()
                    holder.f.l.d.put(impression, dr)
                    holder.x = true
                }
                holder.s()
            }
            15 -> {
                val thiz = c as h0_2
                val bytes = d as ByteArray
                // A failed write is caught here, so it never propagates out of run().
                try { thiz.b.write(bytes) }
                catch (e: Exception) { if (!thiz.f.h) thiz.f.b_3.run {} }
            }
            16 -> {
                val thiz = c as q3.w_2
                val timeline = d as s0_2
                val e = f as p1.k_2
                val player = (thiz.b as f0_2).b
                // Unlike kind 10, the timeline is stored on the player as P before reporting, and
                // the event uses code 1017 and flag 1.
                player.P = timeline
                val collector = player.r as r_2
                val eventTime = collector.k()
                collector.l(eventTime, 1017,
                    m1.f_2(eventTime, timeline, e, 1)
                )
            }
            17 -> {
                val invoker = c as Callable<Task<Any?>>
                val executor = d as Executor
                val source = f as TaskCompletionSource<Any?>
                // Chains the callable's task on the given executor through b0_2(1, source); an
                // exception thrown by call() itself is put on source directly.
                try {
                    invoker.call().continueWith(
                        executor,
                        b0_2(1, source)
                    )
                } catch (e: Exception) { source.setException(e) }
            }
            18 -> {
                val impl = c as f6.i_2
                val intent = d as Intent
                val source = f as TaskCompletionSource<Nothing?>
                // The finally block completes the source with null whether b(intent) returns or
                // throws, so waiters are released even on failure, while the exception still
                // leaves run().
                try { impl.b(intent) } finally { source.setResult(null) }
            }
            // Kinds 19 onward only cast and forward, with the casts following each target's
            // parameter order rather than the field order.
            19 -> com.inmobi.ads.controllers.a_2.a(c as com.inmobi.ads.controllers.a_2, d as gc.a_2, f as gc.l_2)
            20 -> com.inmobi.ads.controllers.e_2.v(
                c as com.inmobi.ads.controllers.a_2,
                d as com.inmobi.ads.controllers.e_2,
                f as InMobiAdRequestStatus
            )
            21 -> d6_2.a(c as d6_2, d as gb_2, f as Context)
            22 -> eb_2.a(c as eb_2, d as w6_2, f as JSONObject)
            23 -> h2_2.b.a(c as f2_2, d as h2_2.b, f as Handler)
            24 -> ld_2.b(c as InMobiUnifiedIdInterface, d as JSONObject, f as Error)
            25 -> o8_2.a(c as o8_2, d as w8_2, f as ViewGroup)
            26 -> pc_2.b(d as String, c as Map<Long, Any?>, f as rc_2)
            27 -> dj.Q(c as dj, d as AdapterNativeAdData, f as AdapterNativeAdViewBinder)
            // Any kind above 28, and any negative kind, falls to the else branch that calls
            // e6_2.b.
            28 -> e4_2.b(
                c as e4_2,
                d as ImpressionDataListener?,
                f as ImpressionData
            )
            else -> e6_2.b(
                c as e6_2,
                d as uf,
                f as cd_2
            )
        }
    }
}
