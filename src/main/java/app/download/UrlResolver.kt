package app.download

import app.http.HttpClient
import app.http.HttpClientBuilder
import app.http.RequestBuilder

import app.rx.OnSubscribe
import app.rx.android.MainSchedulerHolder
import app.rx.create.CreateEmitter
import app.rx.operators.CreateSource
import app.rx.operators.SchedulingSource
import app.rx.schedulers.IoSchedulerHolder

class UrlResolver (val url: String, val host: VideoRepository, val pattern: Int) : OnSubscribe {
    
    override fun subscribe(emitter: CreateEmitter) {
        when (pattern) {
            // Pattern 0 wraps a pattern-1 resolver so the HEAD request is subscribed on the IO
            // scheduler and its results are delivered on the main scheduler.
            0 -> {
                // If either scheduler is missing, the NullPointerException is thrown while the
                // chain is being built, before anything subscribes.
                SchedulingSource(SchedulingSource(CreateSource(UrlResolver(url, 
                    host,
                    1
                )),
                    IoSchedulerHolder.io ?: throw NullPointerException("scheduler is null"),
                    1
                ),
                    MainSchedulerHolder.main ?: throw NullPointerException("scheduler == null"),
                    0
                )
                    .L(androidx.activity.result.a_2(5,
                        BoundLambda(
                            host, url, emitter, 0
                        )
                    ), androidx.activity.result.a_2(6,
                        EmitterCallback(0,
                            emitter,
                            host
                        )
                    )
                    )
            }

            else -> {
                try {
                    val okhttpClient = HttpClient(HttpClientBuilder().apply {
                        // Redirects stay off so the response itself can be inspected in the
                        // callback instead of being followed automatically.
                        followRedirects = false
                    })
            
                    val request = RequestBuilder().run {
                        url(url)
                        // HEAD fetches only the headers and no body.
                        method("HEAD", null)
                        build()
                    }
            
                    okhttpClient.newCall(request)
                        .enqueue(HeadRequestCallback(emitter, host))
                } catch (e: Exception) {
                    // Any failure while building or enqueuing the request reaches the subscriber
                    // as an error carrying a localized message.
                    emitter.onError(Throwable(host.context.getString(2132017433)))
                }
            }
        }
    }
}
