/*
 * A Task with two modes fixed by the constructor: one wraps a Runnable posted on a Handler, the
 * other is a request timeout for a MediationAgent started by schedule. Both hold their target
 * weakly, so a collected runnable or agent makes the task inactive and running it does nothing.
 * run and cancel clear the references, so each task fires at most once per scheduling.
 */
package com.velvovik.internal.impl

import android.os.Handler
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.ThreadHelper
import core.CAS
import java.lang.ref.WeakReference
import org.json.JSONException
import refs.WeakHolder
import utils.AdUtils

internal open class HandlerTask : Task {

    private val kind: Int

    private var handler: Handler? = null

    private var target: Any? = null

    /**
     * Mode 0 is active while the runnable is reachable and a handler is attached; mode 1 is active
     * while the agent is reachable.
     */
    override val isActive: Boolean
        get() {
            return when (this.kind) {
                0 -> {
                    val reference: WeakReference<*>? =
                        (target as WeakHolder).ref as WeakReference<*>?
                    val runnable: Runnable? = reference?.get() as Runnable?
                    runnable != null && handler != null
                }
                else -> {
                    val reference: WeakReference<*>? = target as WeakReference<*>?
                    val model: MediationAgent? = reference?.get() as MediationAgent?
                    model != null
                }
            }
        }

    constructor() {
        kind = 1
    }

    constructor(handler: Handler, runnable: Runnable) {
        kind = 0
        this.handler = handler
        target = WeakHolder(
            WeakReference(
                runnable
            ), 10
        )
    }

    override fun attachHandler(handler: Handler) {
        this.handler = handler
    }

    /**
     * Mode 0 removes pending posts of the wrapped runnable itself; mode 1 drops the agent and
     * removes posts of this task.
     */
    override fun cancel() {
        when (kind) {
            0 -> {
                val holder = this.target as WeakHolder
                val reference: WeakReference<*>? = holder.ref as WeakReference<*>?
                val runnable: Runnable? = reference?.get() as Runnable?
                if (runnable != null) {
                    handler?.removeCallbacks(runnable)
                    holder.ref = null
                }
                handler = null
            }
            else -> {
                target = null
                handler?.removeCallbacks(this)
                handler = null
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // After the wrapped runnable runs, its reference and the handler are cleared, so
                // isActive is false afterwards.
                val reference: WeakReference<*>? =
                    (target as WeakHolder).ref as WeakReference<*>?
                (reference?.get() as Runnable?)?.run()
                (target as WeakHolder).ref = null
                handler = null
            }
            else -> {
                handler = null
                val reference: WeakReference<*>? = target as WeakReference<*>?
                if (reference != null) {
                    val model: MediationAgent? = reference.get() as MediationAgent?
                    if (model != null) model.onRequestTimeout()
                }
                target = null
            }
        }
    }

    @Throws(JSONException::class)
    fun schedule(model: MediationAgent) {
        // Any earlier timeout is cancelled first, so only the newest agent is tracked.
        cancel()
        target = WeakReference(model)
        model.beginRequest()
        // If target was cleared while beginRequest ran, as cancel does, no timer is scheduled; if
        // beginRequest throws, none is scheduled either.
        if (target != null) {
            // The timer fires once the request timeout has passed.
            ThreadHelper.schedule(AdUtils.requestTimeout(CAS.settings), this)
        }
    }

    /**
     * True when no agent is held, whether never scheduled, cleared or collected, or when the held
     * agent equals the given one.
     */
    fun isSameUnit(model: MediationAgent): Boolean {
        val reference = target as WeakReference<*>?
        val current = reference?.get() as MediationAgent?
        return current == null || current == model
    }
}
