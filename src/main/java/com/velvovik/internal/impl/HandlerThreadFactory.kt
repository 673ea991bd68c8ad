/*
 * Creates named threads in one of two modes chosen by the constructor: delegating to the default
 * factory with names CASHandler-1, CASHandler-2 and so on, or naming threads by a prefix plus a
 * caller-supplied counter and wrapping each runnable in WrappedRunnable.
 */
package com.velvovik.internal.impl

import threads.WrappedRunnable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal class HandlerThreadFactory : ThreadFactory {

    private val mode: Int

    private val factory: Any?
    private val counter: Number

    constructor() {
        this.mode = 0
        this.factory = Executors.defaultThreadFactory()
        this.counter = AtomicInteger(0)
    }

    constructor(prefixName: String, counter: AtomicLong) {
        this.mode = 1
        this.factory = prefixName
        this.counter = counter
    }

    override fun newThread(r: Runnable): Thread {
        return when (mode) {
            0 -> {
                val thread = (factory as ThreadFactory).newThread(r)
                // incrementAndGet makes the numbering start at 1.
                thread.name = "CASHandler-${(counter as AtomicInteger).incrementAndGet()}"
                thread
            }
            else -> {
                val thread = Executors.defaultThreadFactory()
                    .newThread(WrappedRunnable(r))
                // getAndIncrement starts at the counter's current value, and sharing one
                // AtomicLong across factories keeps numbers unique; for example prefix "io-" with
                // 0 gives io-0, then io-1.
                thread.name = (factory as String?) + (counter as AtomicLong).getAndIncrement()
                thread
            }
        }
    }
}
