/*
 * Resolves a link in two stages, chosen by pattern. Pattern 0 runs a pattern-1 resolver on the io
 * scheduler and hands its success to BoundLambda mode 0 on the main thread. Any other pattern
 * sends a HEAD request whose response goes to RedirectCallback with the same emitter.
 */
package app.download

import com.renrania.videodownloaderfor.tiktoknowatermark.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

class UrlResolver (val url: String, val host: VideoRepository, val pattern: Int) : SingleOnSubscribe<Any> {
    
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (pattern) {
            0 -> {
                // The outer emitter is not completed here; it is passed to BoundLambda and
                // DispatchLambda, which receive the inner result or error.
                Single.create(UrlResolver(url, host, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ BoundLambda(host, url, emitter, 0)(it) }, { DispatchLambda(0, emitter, host)(it) })
            }

            else -> {
                try {
                    // With redirects off, the HEAD call returns the server's first response
                    // instead of following it.
                    val okhttpClient = OkHttpClient.Builder()
                        .followRedirects(false)
                        .build()
            
                    val request = Request.Builder().run {
                        url(url)
                        method("HEAD", null)
                        build()
                    }
            
                    @Suppress("UNCHECKED_CAST")
                    okhttpClient.newCall(request)
                        .enqueue(RedirectCallback(emitter as SingleEmitter<String>, host))
                } catch (e: Exception) {
                    // Only errors raised while building or enqueueing the request arrive here,
                    // such as a malformed URL; network failures are reported later through the
                    // callback.
                    emitter.onError(Throwable(host.context.getString(R.string.error_link_not_resolved)))
                }
            }
        }
    }
}
