/*
 * Completes a SingleEmitter<String> from an OkHttp response. The Location header of a redirect
 * becomes a video id: its last path segment, without ".html". A missing header ends the emitter
 * with the link-not-resolved error, and a network failure ends it with the OkHttp exception.
 */
package app.download

import com.renrania.videodownloaderfor.tiktoknowatermark.R
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import io.reactivex.rxjava3.core.SingleEmitter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RedirectCallback(
    val callback: SingleEmitter<String>,
    val repository: VideoRepository,
) : Callback {

    /**
     * Transport failures pass the IOException through unchanged, unlike the resource-based error
     * used when the header is missing.
     */
    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    @Throws(MalformedURLException::class)
    override fun onResponse(call: Call, response: Response) {
        val location = response.headers["Location"]
        if (location != null) {
            // A path of /v/abc.html yields abc. A relative Location is resolved against the
            // request's URL.
            val path = URL(response.request.url.toUrl(), location).path
            var videoId = path.split("/").last()
            videoId = videoId.removeSuffix(".html")
            callback.onSuccess(videoId)
        } else {
            // This covers any response with no Location header, whatever its status code.
            val error = Throwable(repository.context.getString(R.string.error_link_not_resolved))
            callback.onError(error)
        }
    }
}
