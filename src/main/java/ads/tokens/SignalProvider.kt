/*
 * Bundles many unrelated single-method callbacks into one class, whose integer kind is fixed at
 * construction and picks which branch a callback runs. One instance can act as a byte transformer,
 * a string or number tester, a list validator, a token or identifier receiver and a task
 * continuation. Several methods ignore kind and pass their argument straight to a static helper.
 * No state other than kind is kept between calls, so the methods can be called in any order.
 */
package ads.tokens

import analytics.PlaybackEvent
import analytics.PlaybackEventListener
import callbacks.EventConsumer
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.inmobi.media.v0_2
import com.monetization.ads.exo.drm.f_2
import com.monetization.ads.exo.drm.g_2
import com.monetization.ads.exo.drm.m_2
import com.monetization.ads.exo.drm.n_2
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import com.yandex.mobile.ads.impl.bo
import common.ListenerEvent
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset
import java.util.UUID
import logging.LogEvent
import reports.Report
import serialization.ReportJson
import services.BroadcastProcessor
import services.EventEncoding
import templates.PageTemplate
import templates.PatchTemplate
import templates.TimerTemplate
import templates.VideoTemplate
import transform.PayloadTransformer
import validation.ListValidator
import validation.ValueTester

class SignalProvider(@JvmField val kind: Int) : EventConsumer, Continuation<Any?, Any?>, OnSuccessListener<Any?>, bo, g_2.b, m_2.c_2,
    INativeTokenGeneratorListener, IInvocationCallbackInvoker, com.vungle.ads.internal.util.m_2, PayloadTransformer, ListenerEvent, ListValidator, ValueTester {

    /**
     * Drops event and index and keeps only kind, so an instance built this way behaves like one
     * built from kind alone.
     */
    constructor(event: PlaybackEvent, index: Int, kind: Int) : this(kind)

    // region Interface Implementations

    override fun a(uuid: UUID): m_2 {
        return n_2.d(uuid)
    }

    override fun accept(t: Any) {
        (t as f_2.a_2).a()
    }

    override fun apply(t: Any): Any {
        // Kind 11 turns a Report into JSON text and returns its UTF-8 bytes; every other kind
        // treats the input as a LogEvent and encodes it with the shared encoder.
        return when (kind) {
            11 -> {
                val report = t as Report
                ReportJson.toJson(report).toByteArray(Charset.forName("UTF-8"))
            }
            else -> {
                val event = t as LogEvent
                val encoder = EventEncoding.ENCODER
                val stream = ByteArrayOutputStream()
                // encoding into memory; an IOException leaves whatever was written
                try {
                    encoder.encode(event, stream)
                } catch (e: IOException) {
                }
                // If encoding fails partway, the array holds only the bytes written before the
                // exception and may be empty.
                stream.toByteArray()
            }
        }
    }

    override fun test(t: Any): Boolean {
        // Kinds 1, 2, 3, 5, 6, 7, 9 to 13, 18 and 19 expect a String, while 21, 24, 25, 26 and any
        // unlisted kind expect a Long. For example, kind 4 or 8 falls to the else branch and must
        // be given a Long.
        return when (kind) {
            1 -> (t as String).length >= 1
            2 -> (t as String).length >= 1
            3 -> (t as String).length >= 1
            5 -> (t as String).length >= 1
            6 -> (t as String).length >= 1
            7 -> (t as String).length >= 1
            9, 10, 11 -> (t as String).length >= 1
            12, 13 -> {
                val value = t as String
                // Reading the template field does not change the result: a one-character value
                // such as "a" passes and an empty string fails.
                PatchTemplate.FACTORY
                value.length >= 1
            }
            18, 19 -> {
                val value = t as String
                PageTemplate.VALUE_HELPER
                value.length >= 1
            }
            21, 24 -> {
                val value = t as Long
                TimerTemplate.FACTORY
                // Zero passes and only negative values such as -1 fail.
                value >= 0L
            }
            25, 26 -> {
                val value = t as Long
                VideoTemplate.VALUE_HELPER
                value >= 0L
            }
            else -> {
                val value = t as Long
                VideoTemplate.VALUE_HELPER
                value >= 0L
            }
        }
    }

    override fun invoke(t: Any) {
        // Every branch only casts to PlaybackEventListener and calls nothing on it, so the result
        // does not depend on kind.
        when (kind) {
            0 -> t as PlaybackEventListener
            1 -> t as PlaybackEventListener
            2 -> t as PlaybackEventListener
            3 -> t as PlaybackEventListener
            else -> t as PlaybackEventListener
        }
    }

    override fun invokeCallback(invocation: Invocation) {
        SharedInstances.a(invocation)
    }

    override fun isValid(list: List<*>): Boolean {
        // Every kind requires at least one element, so an empty list is rejected whatever the
        // kind. Kind only selects which template class is read first.
        return when (kind) {
            14, 15 -> {
                PatchTemplate.FACTORY
                list.size >= 1
            }
            16, 17 -> {
                PageTemplate.VALUE_HELPER
                list.size >= 1
            }
            22 -> {
                TimerTemplate.FACTORY
                list.size >= 1
            }
            27 -> {
                VideoTemplate.VALUE_HELPER
                list.size >= 1
            }
            else -> {
                VideoTemplate.VALUE_HELPER
                list.size >= 1
            }
        }
    }

    override fun onReady(token: String) {
        InMemoryTokenStorage.a(token)
    }

    override fun onSuccess(t: Any?) {
        v0_2.a(t as AppSetIdInfo?)
    }

    override fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream {
        return com.vungle.ads.internal.util.n_2.a(inputStream)
    }

    override fun release() {
        g_2.b.b()
    }

    override fun then(task: Task<Any?>): Any? {
        // The task argument is never read: kind 12 returns 403 and any other kind returns -1,
        // after the lock field has been read.
        return when (kind) {
            12 -> {
                BroadcastProcessor.LOCK
                403
            }
            else -> {
                BroadcastProcessor.LOCK
                -1
            }
        }
    }

    override fun a(flag: Boolean) {}

    // endregion
}
