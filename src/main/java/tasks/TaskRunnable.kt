/*
 * Runs one of many small jobs behind a single Runnable: kind selects the branch in run, and target
 * and payload supply its inputs. Depending on kind, run executes a wrapped Runnable under thread
 * settings, delivers a future's outcome to a callback, hands events to connections, shows or
 * finishes ads, or resolves a service version and then posts a follow-up to the main thread. Kind
 * 11 drains a SerialExecutor batch by batch and clears its worker once no work is left. Kind 15
 * works through a BoundedDispatcher's queue and re-dispatches itself after at least sixteen tasks
 * when the dispatcher needs dispatch. The EventHub constructor sets kind 16, which falls to the
 * last branch and delivers one queued post per run.
 */
package tasks

import android.app.Activity
import android.os.Process
import android.os.StrictMode
import android.util.Log
import ads.ShowableAd
import banner.BannerLoadTask
import channels.ChannelEvent
import channels.Connection
import components.IgniteAuthenticationComponent
import contexts.EmptyContext
import core.AdManager
import core.SerialExecutor
import dispatching.BoundedDispatcher
import events.EventHub
import frames.Frame
import futureaccess.FailureAccess
import futures.FailureValue
import futures.ListenableResult
import futures.ResultCallback
import futures.TrustedResult
import holders.AdHolder
import instanceid.MessagingTask
import interstitial.InterstitialLoadTask
import logging.Logger
import messaging.Message
import nodes.ValueNode
import parsing.ServiceVersionParser
import queues.PostQueue
import registry.Registry
import rewarded.RewardedLoadTask
import strings.ToStringBuilder
import stubs.StubRequest
import stubs.StubService
import telemetry.ErrorReporter
import telemetry.ErrorType
import threads.PriorityThreadFactory
import ui.MainThread
import util.Concurrency
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import org.json.JSONObject

class TaskRunnable : Runnable {

    /**
     * Selects the branch in run and toString; each kind fixes the types that target and payload
     * must hold.
     */
    @JvmField
    val kind: Int
    /**
     * Fixed input; for kind 4 it is the ResultCallback, for kind 11 the SerialExecutor, and for
     * kind 16 the EventHub.
     */
    @JvmField
    val target: Any?
    @JvmField
    var payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Sets the same fields as the first constructor with the arguments in reverse order; both
     * store the values as given.
     */
    constructor(payload: Any?, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Kind 2: the manager becomes the payload and the target is the class found by name, or null
     * when the lookup throws, in which case run later does nothing.
     */
    constructor(manager: com.velvovik.internal.impl.j_2) {
        kind = 2
        payload = manager
        target = try {
            Class.forName("com.velvovik.testsuit.TestSuit")
        } catch (t: Throwable) {
            com.bumptech.glide.d_2.B(t, "Open Test Suit failed: ", t)
            null
        }
    }

    /**
     * Kind 16: target is the hub and payload a fresh PostQueue that run polls.
     */
    constructor(hub: EventHub) {
        kind = 16
        target = hub
        payload = PostQueue(29, 0)
    }

    /**
     * Tags the thread with the payload text while draining, so a thread named worker with payload
     * io runs as worker-io; the finally block restores the name even if draining throws.
     */
    fun runNamed() {
        val currentThread = Thread.currentThread()
        val originalName = currentThread.name
        currentThread.name = originalName + "-" + (payload as String?)
        try {
            drainQueue()
        } finally {
            currentThread.name = originalName
        }
    }

    /**
     * Takes pending work only if this runnable is the executor's registered worker; the list is
     * detached under the lock, so new submissions start a new list instead of touching the one
     * being run.
     */
    fun drainQueue() {
        val executor = target as SerialExecutor

        @Suppress("UNCHECKED_CAST")
        var batch = synchronized(executor.lock) {
            // Another runnable is the worker, so this one stops without touching shared state.
            if (executor.worker !== this) {
                return
            }
            val pending = executor.pending as List<Runnable>? ?: return
            executor.pending = null
            pending
        }
        while (true) {
            try {
                for (r in batch) {
                    try {
                        r.run()
                    } catch (ex: RuntimeException) {
                        // A RuntimeException from one task is logged, and the remaining tasks in
                        // the batch still run.
                        Log.e("SerialExecutor", "Exception while executing runnable $r", ex)
                    }
                }
            } catch (th: Throwable) {
                // Anything that escapes a batch, such as an Error, clears the worker so a later
                // submission can install a new one, and then propagates.
                synchronized(executor.lock) {
                    executor.worker = null
                }
                throw th
            }
            synchronized(executor.lock) {
                // New work may have been queued while the previous batch ran;
                // keep working here instead of handing it to a new worker.
                @Suppress("UNCHECKED_CAST")
                val queued = executor.pending as List<Runnable>?
                if (queued != null) {
                    batch = queued
                    executor.pending = null
                } else {
                    // Clearing the worker in the same locked block that found no pending work
                    // means a submission arriving just afterwards sees no worker.
                    executor.worker = null
                    return
                }
            }
        }
    }

    /**
     * An unknown kind, including 16, lands in the final branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Lowers the calling thread's priority before running the wrapped task, and the
                // priority stays lowered after the task returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                (payload as Runnable).run()
            }
            1 -> {
                val factory = target as PriorityThreadFactory
                // With this flag set, any network access on this thread kills the process through
                // the StrictMode death penalty.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (payload as Runnable).run()
                } catch (t: Throwable) {
                    // Throwables go to the factory's handler instead of propagating out of run.
                    factory.throwableHandler.handle(t)
                }
            }
            2 -> {
                // A null class means the lookup in the constructor failed, so there is nothing to
                // open.
                val testSuit = target as Class<*>?
                if (testSuit == null) {
                    return
                }
                val activity: Activity? =
                    (com.velvovik.internal.services.o_2.h as com.velvovik.internal.services.d_2).a()
                if (activity == null) {
                    com.velvovik.sdk.base.a_2.b(1000, this)
                } else {
                    // Uses reflection to call a static open(Activity, AdManager) on the loaded
                    // class; any failure, including a missing method, is caught here.
                    try {
                        testSuit.getMethod("open", Activity::class.java, AdManager::class.java)
                            .invoke(null, activity, payload as AdManager)
                    } catch (th: Throwable) {
                        com.bumptech.glide.d_2.B(th, "Open Test Suit failed: ", th)
                    }
                }
            }

            3 -> {
                val component = target as IgniteAuthenticationComponent
                // Asks the service for its version only while connected; a failure is reported and
                // logged, and in both cases the result falls back to ServiceVersion(false, "").
                val version = run resolve@{
                    if (component.isConnected()) {
                        try {
                            val json = component.service.version()
                            return@resolve ServiceVersionParser.parse(JSONObject(json))
                        } catch (e: Exception) {
                            ErrorReporter.report(ErrorType.ONE_DT_GENERAL_ERROR, e)
                            Logger.error(
                                "%s: resolveIgniteServiceVersion : unable to resolve version : %s",
                                "IgniteAuthenticationComponent",
                                e.toString()
                            )
                        }
                    }
                    ServiceVersion(false, "")
                }
                component.serviceVersion = version
                // The follow-up runnable is posted to the main thread whether or not a version was
                // resolved.
                MainThread.handler.post(payload as Runnable)
            }

            4 -> {
                val future = payload as Future<*>
                val callback = target

                // A future that exposes its failure directly is reported without reading its
                // value.
                if (future is FailureAccess) {
                    val result = future as ListenableResult
                    var failure: Throwable? = null
                    if (result is TrustedResult) {
                        val value = result.value
                        if (value is FailureValue) {
                            failure = value.exception
                        }
                    }
                    if (failure != null) {
                        (callback as ResultCallback).onFailure(failure)
                        return
                    }
                }

                val resultValue: Any?
                try {
                    // An ExecutionException is unwrapped so the callback sees the task's own
                    // exception, while runtime exceptions and errors pass through as thrown;
                    // onSuccess runs outside this try, so an exception from it is not turned into
                    // onFailure.
                    resultValue = Concurrency.getDone(payload as Future<*>)
                } catch (t: ExecutionException) {
                    (callback as ResultCallback).onFailure(t.cause)
                    return
                } catch (t: RuntimeException) {
                    (callback as ResultCallback).onFailure(t)
                    return
                } catch (error: Error) {
                    (callback as ResultCallback).onFailure(error)
                    return
                }
                (callback as ResultCallback).onSuccess(resultValue)
            }

            5 -> {
                MessagingTask.process((target as MessagingTask), (payload as Message))
            }

            6 -> {
                ((target as AdHolder).ad as ShowableAd).show((payload as Activity))
            }

            // Kinds 7, 8 and 9 each finish their load task with null.
            7 -> {
                ((payload as InterstitialLoadTask).finish(null))
            }

            8 -> {
                ((payload as RewardedLoadTask).finish(null))
            }

            9 -> {
                ((payload as BannerLoadTask).finish(null))
            }

            10 -> {
                (target as Registry).entries.clear()
            }

            11 -> {
                runNamed()
            }

            12 -> {
                payload as StubRequest
                target as StubService
                throw NullPointerException()
            }

            // Kinds 13 and 14 swap roles: here the target connection handles the payload event,
            // and in 14 the payload connection handles the target frame.
            13 -> {
                (target as Connection).handle(payload as ChannelEvent)
            }

            14 -> {
                (payload as Connection).handle(target as Frame)
            }

            15 -> {
                // Counts the tasks run in this pass; the first sixteen never yield, and after that
                // every iteration asks whether the dispatcher wants control back.
                var fairness = 0
                var owner: BoundedDispatcher
                // With 20 queued tasks and dispatch needed, sixteen run, then the loop exits and
                // this runnable is re-dispatched with the seventeenth task as its payload.
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (t: Throwable) {
                        // A failing task goes to the uncaught handler, so the remaining queued
                        // tasks still run.
                        Concurrency.handleUncaught(EmptyContext.instance, t)
                    }
                    owner = target as BoundedDispatcher
                    // An empty queue ends the pass without re-dispatching.
                    payload = owner.nextTask() ?: return
                } while (++fairness < 16 || !owner.dispatcher.isDispatchNeeded(owner))
                // After a batch of tasks, give the underlying dispatcher a chance to run other work
                owner.dispatcher.dispatch(owner, this)
            }

            else -> {
                // Delivers one post per run; running with an empty queue throws
                // IllegalStateException.
                val post = (payload as PostQueue).poll()
                    ?: throw IllegalStateException("No pending post available")
                (target as EventHub).deliver(post)
            }
        }
    }

    /**
     * Kind 4 renders the simple class name plus its callback; other kinds use the default.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> {
                val builder = ToStringBuilder(TaskRunnable::class.java.simpleName)
                val callback = target as ResultCallback
                val node = ValueNode()

                // Appending links the node after the current last node and then moves last to it.
                builder.last.next = node
                builder.last = node
                node.value = callback
                builder.toString()
            }

            else -> {
                (super.toString())
            }
        }
    }
}
