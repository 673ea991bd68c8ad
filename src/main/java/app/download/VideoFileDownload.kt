/*
 * Turns one video download into an RxJava stream of percentages. subscribe enqueues an OkHttp call
 * and links disposal to cancelling that call. The response callback passes the body to write,
 * which copies it in 64 KiB chunks until the stream ends or the subscriber disposes. It then
 * either deletes the partial file or finishes the stream.
 */
package app.download

import android.content.Context
import app.data.query.Video
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads the video's file without the watermark into the folder as fileName.mp4, emitting the
 * percentage done, then sets video.path and completes. The request runs on OkHttp's own thread.
 */
class VideoFileDownload(
    private val video: Video,
    private val context: Context,
    private val fileName: String,
    private val folder: DownloadFolder
) : ObservableOnSubscribe<Int> {

    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val call = OkHttpClient().newCall(Request.Builder().url(video.withoutWaterMarkUrl).build())
        // A cancelled call still reaches onFailure. tryOnError then drops that error instead of
        // sending it to RxJava's global error handler.
        emitter.setCancellable { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                emitter.tryOnError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response even when write throws, and errors from writing the
                    // file end up in this catch as well.
                    response.use { write(it, emitter) }
                } catch (e: IOException) {
                    emitter.tryOnError(e)
                }
            }
        })
    }

    private fun write(response: Response, emitter: ObservableEmitter<Int>) {
        val body = response.body
        // A non-2xx status fails the stream before any file is created; for example, a 404 gives
        // the error "HTTP 404".
        if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
        val total = body.contentLength()
        val file = File(folder.resolve(context), "$fileName.mp4")
        var done = 0L
        var percent = -1
        file.outputStream().use { out ->
            body.byteStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (!emitter.isDisposed) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    done += read
                    // Each whole percent is emitted once; without a length only the end counts.
                    val now = if (total > 0) (done * 100 / total).toInt() else 0
                    // Example: with total 2,000,000 and done 1,050,000, now = 105,000,000 /
                    // 2,000,000 = 52, which is emitted if percent differs. contentLength is -1
                    // when the length is unknown, so now stays 0.
                    if (now != percent) {
                        percent = now
                        emitter.onNext(now)
                    }
                }
            }
        }
        if (emitter.isDisposed) return file.delete().let { }
        if (percent != 100) emitter.onNext(100)
        video.path = file.absolutePath
        emitter.onComplete()
    }
}
