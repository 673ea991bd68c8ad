/*
 * Runs Runnables on a given Looper either inline, as soon as possible or after a delay, and
 * reschedules still-active Task instances with the same delay after each run. The delay travels in
 * the message's arg1, which dispatchMessage hands back to runAction.
 */
package com.velvovik.internal.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.velvovik.internal.services.CASServices
import com.velvovik.sdk.base.Task

internal class CallHandler(looper: Looper?) :
    Handler(looper!!) {
    /**
     * Messages without a callback are dropped.
     */
    override fun dispatchMessage(msg: Message) {
        val callback = msg.callback
        if (callback != null) {
            runAction(msg.arg1, callback)
        }
    }

    fun runAction(delay: Int, runnable: Runnable) {
        try {
            runnable.run()
            // Active repeating tasks are scheduled again with the same delay
            if (delay > 40 && runnable is Task && runnable.isActive) {
                postAction(delay, runnable)
                return 
            }
        } catch (e: Throwable) {
            // Test mode rethrows so the error surfaces; otherwise it is only logged, and a failure
            // while logging is swallowed.
            if (CASServices.isTestMode()) {
                throw e
            }
            try {
                Log.e("CAS.AI", "CallHandler: ${e.javaClass.name}", e)
            } catch (th: Throwable) {
            }
        }
    }

    fun postAction(delay: Int, runnable: Runnable): Task? {
        var task: Task? = null
        // Delays under 50 are not timed: 0 on this looper's own thread runs inline, while for
        // example 30 is posted to run as soon as possible; neither case returns a handle.
        if (delay < 50) {
            if (delay < 1 && looper == Looper.myLooper()) {
                runAction(0, runnable)
            } else {
                post(runnable)
            }
            return null
        }
        val message = Message.obtain(this, runnable)
        // Returns a cancellable handle: the runnable itself when it is a Task, otherwise a
        // HandlerTask holding it weakly.
        task = if (runnable is Task) {
            runnable.attachHandler(this)
            runnable
        } else {
            HandlerTask(this, runnable)
        }
        message.arg1 = delay
        return try {
            if (sendMessageAtTime(message, SystemClock.uptimeMillis() + delay)) {
                task
            } else {
                Log.e("CAS.AI", "CallHandler send job failed. See warnings for information")
                null
            }
        } catch (e: IllegalStateException) {
            Log.e("CAS.AI", "CallHandler send job failed: ${e.javaClass.name}", e)
            null
        }
    }
}
