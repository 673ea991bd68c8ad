/*
 * Process-wide scheduling helpers: a handler on the main looper, a handler on a dedicated
 * background HandlerThread, and a pool of four worker threads. Callers post runnables to either
 * handler, optionally delayed, or run a task on the main thread and block until it finishes.
 */
package com.velvovik.sdk.base

import android.os.HandlerThread
import android.os.Looper
import com.velvovik.internal.impl.i_2
import com.velvovik.internal.impl.l_2
import com.velvovik.internal.impl.m_2
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object a_2 {

    // Handler bound to the main thread
    val mainHandler = l_2(Looper.getMainLooper())

    // Handler bound to the background "CASHandler" thread
    val workerHandler: l_2

    val executor: ThreadPoolExecutor

    init {
        val workerThread = HandlerThread("CASHandler")

        // The queue is unbounded, so past four busy threads, tasks wait in the queue and no
        // further threads are created.
        executor = ThreadPoolExecutor(4, 4,
            5, TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            m_2()
        )
        // Idle core threads end after five seconds, so an unused pool can drop to zero threads.
        executor.allowCoreThreadTimeOut(true)

        // The thread must be started first: its looper getter returns null for a thread that was
        // never started, and otherwise blocks until the looper is ready.
        workerThread.start()
        workerHandler = l_2(workerThread.looper)
    }

    // Runs the task on the main thread and waits for it; a timeout of 0 waits without limit
    fun runOnMainAndWait(timeoutSec: Long, task: i_2) {
        // On the main thread the task runs inline, since posting it and blocking would wait on a
        // looper that cannot run it.
        if (mainHandler.looper == Looper.myLooper())
            task.call()
        else FutureTask(task).apply {
            mainHandler.post(this)
            // get rethrows a task failure as ExecutionException, and the timed form throws
            // TimeoutException once timeoutSec elapses.
            if (timeoutSec == 0L) get() else get(timeoutSec, TimeUnit.SECONDS)
        }
    }

    fun b(delayMilliseconds: Int, action: Runnable) =
        mainHandler.b(delayMilliseconds, action)

    fun postOnMain(action: Runnable) {
        mainHandler.b(0, action)
    }

    fun postDelayedInBackground(delayMilliseconds: Int, action: Runnable) =
        workerHandler.b(delayMilliseconds, action)

    fun postInBackground(action: Runnable) {
        workerHandler.post(action)
    }

}
