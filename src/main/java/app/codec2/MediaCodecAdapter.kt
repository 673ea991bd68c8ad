package app.codec2

import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.DisplayMetrics
import android.util.Log
import app.ads.AdSize
import anim.FrameDrawable
import buffers.ArraySlice
import buffers.BufferUtils
import cache.FileCache
import codeclist.CodecListSource
import com.bumptech.glide.manager.n_2
import decode.FrameDecoder
import elements.Element
import engine.CacheWriter
import engine.LockedHolder
import engine.ResourceHolder
import executor.ThrowableHandler
import load.CacheKey
import load.DataEncoder
import load.LoadOptions
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.Buffer
import java.nio.ByteBuffer
import media.BytesHolder
import media.MediaSourceInitializer
import model.DataLoader
import model.DataLoaderFactory
import model.DataLoaderRegistry
import model.DelegatingLoader
import model.DescriptorOpener
import model.UrlModel
import model.WrappingLoader
import parsing.SourceInputStream
import parsing.StreamParser
import pool.PoolFactory
import pool.PoolResetter
import scope.ScopeHolder
import transcode.Transcoder
import utils.CommonUtils
import values.ValueParser
import wrappers.KindedWrapper

class MediaCodecAdapter(@JvmField var kind: Int) : PoolFactory,
    FileCache,
    ThrowableHandler,
    DataLoaderFactory,
    DataEncoder,
    DescriptorOpener,
    MediaSourceInitializer,
    Transcoder,
    n_2,
    PoolResetter,
    CodecListSource,
    StreamParser {

    /**
     * The secondary constructors differ only by the kind they set; the argument itself is not
     * kept.
     */
    constructor() : this(13)

    constructor(scope: ScopeHolder) : this(25)

    constructor(helper: CodecHelper) : this(27)

    override fun getResourceClass(): Class<*> = ParcelFileDescriptor::class.java

    override fun closeResource(data: Any) {
        (data as ParcelFileDescriptor).close()
    }

    override fun newEncoder(): Any = LockedHolder()

    /**
     * True only for the secure-playback feature on video/avc; the codec capabilities are not
     * consulted.
     */
    override fun supportsSecureAvc(
        feature: String?,
        mimeType: String?,
        codecInfo: MediaCodecInfo.CodecCapabilities?
    ) = "secure-playback" == feature && "video/avc" == mimeType

    override fun recycle(
        resource: Any
    ) {
    }

    override fun decode(
        resource: ResourceHolder,
        options: LoadOptions
    ): ResourceHolder {
        val byteBuffer = (((resource.get() as FrameDrawable).state.frameLoader.decoder as FrameDecoder).data).asReadOnlyBuffer()
        // A backing array is taken only from a writable, array-backed buffer; otherwise the bytes
        // are copied below.
        val slice = if (!byteBuffer.isReadOnly && byteBuffer.hasArray()) {
            ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit())
        } else null
        val encodedData: ByteArray
        // The backing array is used as is only when it covers the whole buffer
        if (slice != null
            && slice.offset == 0 && slice.limit == (slice.data as ByteArray).size
        ) encodedData = byteBuffer.array()
        else {
            // A fresh view is read from position 0 up to limit, so the copy is the same whatever
            // the source position was.
            val copy = byteBuffer.asReadOnlyBuffer()
            val bytes = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(bytes)
            encodedData = bytes
        }
        return BytesHolder(encodedData)
    }

    override fun isFeatureSupported(
        feature: String?,
        codecInfo: MediaCodecInfo.CodecCapabilities?
    ) = false

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()
    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun onCompleted(
        key: CacheKey,
        writer: CacheWriter
    ) {
    }

    override fun getCacheFile(key: CacheKey): File? = null

    /**
     * An IOException is reported as false rather than thrown, and is logged only when debug
     * logging is enabled for the tag.
     */
    override fun writeToFile(data: Any, file: File, options: LoadOptions): Boolean {
        return try {
            BufferUtils.toFile(data as ByteBuffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) Log.d(
                "ByteBufferEncoder",
                "Failed to write data",
                e
            )
            false
        }
    }

    override fun openFileDescriptor(file: File): Any = ParcelFileDescriptor.open(
        file,
        ParcelFileDescriptor.MODE_READ_ONLY
    )

    override fun setDataSource(
        extractor: MediaExtractor,
        descriptor: Any
    ) {
        val fd = descriptor as AssetFileDescriptor
        // Only the descriptor's range is read, from startOffset for length bytes, so an entry
        // inside a larger file works.
        extractor.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    }

    /**
     * Kinds 7, 10 and 11 get their own loaders; every other kind wraps the URL-model-to-stream
     * loader with flag 1.
     */
    override fun build(registry: DataLoaderRegistry): DataLoader = when (kind) {
        7 -> DelegatingLoader(KindedWrapper(this, 4), 0)
        10 -> WrappingLoader(registry.loaderFor(Uri::class.java, AssetFileDescriptor::class.java), 0)
        11 -> WrappingLoader(registry.loaderFor(Uri::class.java, InputStream::class.java), 0)
        else -> WrappingLoader(registry.loaderFor(UrlModel::class.java, InputStream::class.java), 1)
    }

    override fun readFirstLine(uri: Uri, stream: SourceInputStream): Any? {
        // Only the first line of the stream is read and parsed; a null line from an empty stream
        // is passed on as is.
        val readLine = BufferedReader(InputStreamReader(stream)).readLine()
        return ValueParser.parse(readLine)
    }

    override fun secureDecodersExplicit(): Boolean = false
    override fun logError(cause: Throwable) {
        if (Log.isLoggable("GlideExecutor", 6)) Log.e(
            "GlideExecutor",
            "Request threw uncaught throwable",
            cause
        )
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, descriptor: Any) {
        val fd = descriptor as AssetFileDescriptor
        retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
    }

    companion object {
        @JvmStatic
        fun combine(vararg factories: Element): KindedWrapper {
            return KindedWrapper(factories, 15)
        }

        @JvmStatic
        fun calculateScreenSize(context: Context): AdSize {
            val context = context.applicationContext ?: context
            val metrics = if (context is Activity) {
                DisplayMetrics().also { context.windowManager.defaultDisplay.getMetrics(it) }
            } else context.resources.displayMetrics
            // Width in dp, for example 1080 px at density 2.75 gives 393.
            val width = CommonUtils.roundToInt(metrics.widthPixels / metrics.density)
            // If the library lookup throws, the height is estimated from the display metrics
            // instead.
            val height = try {
                com.bumptech.glide.c_2.m(context, width)
            } catch (e: Throwable) {
                val m = context.resources.displayMetrics
                val screenHeight: Int
                val scaledWidth = width * m.density
                screenHeight = if (scaledWidth < m.widthPixels) {
                    m.heightPixels
                } else {
                    val screenWidth = minOf(m.widthPixels, m.heightPixels)
                    val maxWidth = maxOf(m.widthPixels, m.heightPixels)
                    // The longer side is taken as the height when the scaled width is nearer the
                    // shorter side.
                    if (scaledWidth - screenWidth < (maxWidth - screenWidth) / 2) maxWidth else screenWidth
                }
                // Cap of 15% of the screen height in dp, never above 90; for example 851 dp gives
                // 128, capped to 90.
                val safeBar = minOf(90, CommonUtils.roundToInt(screenHeight / m.density * 0.15f))
                // For 393 dp the last branch gives 393 / 320 * 50, rounded to 61.
                val calculatedHeight = when {
                    width > 655 -> CommonUtils.roundToInt(width / 728f * 90)
                    width > 632 -> 81
                    width > 526 -> CommonUtils.roundToInt(width / 468f * 60)
                    width > 432 -> 68
                    else -> CommonUtils.roundToInt(width / 320f * 50)
                }
                // The result is at least 50 even when the cap is below 50.
                maxOf(minOf(calculatedHeight, safeBar), 50)
            }
            return AdSize(width, height, 2)
        }
    }
}
