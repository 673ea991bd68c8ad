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
    val b = l_2(Looper.getMainLooper())

    // Handler bound to the background "CASHandler" thread
    val a: l_2

    val c: ThreadPoolExecutor

    init {
        val workerThread = HandlerThread("CASHandler")

        // The queue is unbounded, so the pool never grows past 4 threads and m_2 only sees tasks
        // offered after shutdown.
        c = ThreadPoolExecutor(4, 4,
            5, TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            m_2()
        )
        // Core threads also expire after 5 idle seconds, so an idle pool holds no threads.
        c.allowCoreThreadTimeOut(true)

        workerThread.start()
        // Reading looper here is valid because the thread was started just above.
        a = l_2(workerThread.looper)
    }

    // Runs the task on the main thread and waits for it; a timeout of 0 waits without limit
    fun a(timeoutSec: Long, task: i_2) {
        // Already on the main thread, so the task runs inline; posting and then waiting would
        // deadlock.
        if (b.looper == Looper.myLooper())
            task.call()
        else FutureTask(task).apply {
            b.post(this)
            // Blocks the calling thread until the main thread has run the task; a timed get throws
            // TimeoutException if it has not finished in time.
            if (timeoutSec == 0L) get() else get(timeoutSec, TimeUnit.SECONDS)
        }
    }

    fun b(delayMilliseconds: Int, action: Runnable) =
        b.b(delayMilliseconds, action)

    fun c(action: Runnable) {
        b.b(0, action)
    }

    fun d(delayMilliseconds: Int, action: Runnable) =
        a.b(delayMilliseconds, action)

    fun e(action: Runnable) {
        a.post(action)
    }

}
