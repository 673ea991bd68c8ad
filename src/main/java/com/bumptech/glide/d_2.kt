/*
 * Collects unrelated static helpers on the companion of an abstract class. The class's t runs the
 * subclass hook u and lets only NullPointerException escape. The helpers do several jobs: writing
 * and reading optional parcelables behind a leading int flag, Opus header and packet arithmetic,
 * and detecting image type or orientation by trying header parsers in turn on a marked stream or a
 * buffer. They also hash descriptors, look up serializers through caches and then a module, style
 * toolbars through a ToolbarHost, and map error messages and vendor ids to readable values. The
 * only shared state is the weakly held preferences in a, which y fills lazily.
 */
package com.bumptech.glide

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import buffers.BufferUtils
import builtins.NullableSupport
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import descriptors.Descriptor
import descriptors.ElementDescriptorIterator
import errors.FatalErrors
import iostreams.PooledBufferedInputStream
import lambdas.TypeArgumentLambda
import locks.SyncLock
import media.MalformedDataException
import modules.SerializerModule
import parsers.HeaderParser
import parsers.OrientationReader
import pools.ByteArrayPool
import readers.StreamOrientationReader
import reflection.TypeInfo
import serialinternal.ClassCache
import serialinternal.NamedSerializerDescriptor
import serialinternal.SerializerHolder
import serialinternal.TypeSupport
import serialization.Serializer
import serialization.SerializerCache
import shared.SharedHelpers
import streams.StreamSubscriber
import toolbars.AnimationEndListener
import toolbars.ToolbarHost
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

abstract class d_2 {
    /**
     * Calls u with the same subscriber. A NullPointerException from u is rethrown unchanged. Any
     * other throwable is first passed to FatalErrors.throwIfFatal, which may rethrow it, and is
     * then reported and wrapped, so the original stays reachable through getCause.
     */
    open fun t(subscriber: StreamSubscriber) {
        try {
            u(subscriber)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            FatalErrors.throwIfFatal(e)
            SharedHelpers.reportError(e)
            // Only a NullPointerException may leave this method, so any other failure is wrapped in one.
            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            npe.initCause(e)
            throw npe
        }
    }

    /**
     * Hook run by t; anything it throws reaches callers of t as a NullPointerException.
     */
    abstract fun u(subscriber: StreamSubscriber)

    companion object {
        // Weakly held default preferences filled by y; once the referent is collected, y fetches
        // the preferences again and stores a new reference.
        @JvmField
        var a: WeakReference<SharedPreferences>? = null

        // Clears any click listener before setting the body text. A null or empty body hides the
        // view with GONE, so it takes no layout space; any other text makes it VISIBLE.
        @JvmStatic
        fun A(textView: TextView, body: String?) {
            if (textView.hasOnClickListeners()) {
                textView.setOnClickListener(null)
            }
            textView.text = body
            textView.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Logs at error level with the class name of t appended directly to message, with no
        // separator. Only cause is attached as the stack trace, so the trace of t itself is logged
        // only when it is also passed as cause.
        @JvmStatic
        fun B(t: Throwable, message: String, cause: Throwable?) {
            Log.e("CAS.AI", message + t.javaClass.name, cause)
        }

        // Pairs the serial name, passed through as given, with the serializer wrapped in a
        // SerializerHolder.
        @JvmStatic
        fun a(serialName: String, serializer: Serializer): NamedSerializerDescriptor {
            return NamedSerializerDescriptor(serialName, SerializerHolder(serializer))
        }

        /** Maps an error message to an error code and a readable description. */
        @JvmStatic
        fun b(errMsg: String?): Pair<Int, String> {
            // Exact codes are matched first, and several keys share a result: "has no bid" and
            // "EXCEPTION_RETURN_EMPTY" both give (3, "No Fill"). Messages that match no key go on
            // to the prefix checks below.
            return when (errMsg) {
                "EXCEPTION_UNIT_NOT_FOUND" -> Pair(6, "Can not find the unitID in dashboard")
                "EXCEPTION_UNIT_BIDDING_TYPE_ERROR" -> Pair(6, "Bidding type is error\uff0crecreate a new unitID for bid")
                "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" -> Pair(6, "PlacementId is incorrect")
                "EXCEPTION_IV_RECALLNET_INVALIDATE", "init error" -> Pair(0, "Not initialized")
                "EXCEPTION_APP_NOT_FOUND" -> Pair(6, "Can not find the appId")
                "EXCEPTION_RETURN_EMPTY", "has no bid" -> Pair(3, "No Fill")
                "EXCEPTION_UNIT_ADTYPE_ERROR" -> Pair(6, "The adtype of the unitID is wrong")
                "EXCEPTION_SIGN_ERROR" -> Pair(6, "AppID and appKey do not match correctly")
                "EXCEPTION_UNIT_NOT_FOUND_IN_APP" -> Pair(6, "Can not find the unitID of the appID")
                else -> {
                    // A null message skips the prefix checks and yields (3, "No Fill") through the
                    // elvis branch at the end.
                    errMsg?.let {
                        when {
                            // Prefixes are case sensitive. "no ads available can show" comes
                            // before "no ads available", but both give the same pair, so the order
                            // does not change the result.
                            errMsg.startsWith("no ads available can show") -> Pair(3, "No Fill")
                            errMsg.startsWith("no ads available") -> Pair(3, "No Fill")
                            errMsg.startsWith("no server ads available") -> Pair(3, "No Fill")
                            errMsg.startsWith("no ads source") -> Pair(3, "No Fill")
                            errMsg.startsWith("load no ad") -> Pair(3, "No Fill")
                            else -> {
                                // The I/O prefix is case sensitive, while "network exception" must
                                // match as a whole string but ignores case; for example "Network
                                // Exception" gives (2, "No Connection").
                                if (errMsg.startsWith("Network error,I/O exception") || errMsg.equals(
                                        "network exception",
                                        ignoreCase = true
                                    )
                                ) {
                                    Pair(2, "No Connection")
                                } else {
                                    // Anything else gets code 0 and keeps the raw message as its
                                    // description; for example "timeout" gives (0, "timeout").
                                    Pair(0, errMsg)
                                }
                            }
                        }
                    } ?: Pair(3, "No Fill")
                }
            }
        }

        @JvmStatic
        fun c(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Reads the presence flag written by d. A nonzero flag means a payload follows, and
            // creator builds it from the current parcel position. Zero returns null without
            // reading further, so reads must mirror the order of the writes.
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else null
        }

        @JvmStatic
        fun d(
            parcel: Parcel,
            parcelable: Parcelable?,
            parcelableFlags: Int
        ) {
            // Writes 1 followed by the parcelable's own data, or just 0 for null; c relies on this
            // leading int to decide whether to read a payload.
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, parcelableFlags)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun e(
            s1: ByteArray,
            offset1: Int,
            s2: ByteArray,
            offset2: Int,
            length: Int
        ): Boolean {
            // Compares length bytes starting at the two offsets. A zero length returns true, and
            // the first difference returns false. A range running past either array throws
            // ArrayIndexOutOfBoundsException, unless a mismatch ends the loop first.
            for (i in 0 until length) {
                if (s1[offset1 + i] != s2[offset2 + i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun f(host: ToolbarHost, @ColorRes colorRes: Int? = null, @ColorInt color: Int? = null) {
            val toolbar = host.toolbar()
            val context = host.activity()
            // A literal color takes precedence over colorRes. With neither, error throws
            // IllegalStateException before the toolbar is touched. A resource id is resolved
            // against the host's activity through ContextCompat.getColor.
            val resolvedColor = if (color != null) {
                color
            } else {
                if (colorRes == null) {
                    error("You must provide either a literal or resource value.")
                } else {
                    ContextCompat.getColor(
                        context,
                        colorRes
                    )
                }
            }
            toolbar.setBackgroundColor(resolvedColor)
        }

        /**
         * Builds the initialization data for an Opus header: the header itself,
         * the pre-skip in nanoseconds and a fixed 80 ms value in nanoseconds.
         */
        @JvmStatic
        fun g(opusHead: ByteArray): ArrayList<ByteArray> {
            // Pre-skip is a little-endian 16-bit value at bytes 10 and 11, masked with 0xff so
            // bytes above 127 do not sign-extend; for example 0x38 and 0x01 give 312 samples. A
            // header shorter than 12 bytes throws.
            val preSkipSamples =
                ((opusHead[10].toInt() and 0xff) or ((opusHead[11].toInt() and 0xff) shl 8)).toLong()
            // Samples at 48 kHz converted to nanoseconds.
            val preSkipNs = preSkipSamples * 1_000_000_000L / 48000L
            // For example, 312 samples give 312 * 1e9 / 48000 = 6,500,000 ns. Multiplying before
            // dividing keeps precision, and a 16-bit input cannot overflow the Long.
            val initializationData = ArrayList<ByteArray>(3)
            initializationData.add(opusHead)
            // Both extra entries are 8-byte longs in the device's native byte order, so readers
            // must decode them in that order. The list always holds the header, the pre-skip and
            // the fixed value, in that sequence.
            initializationData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNs).array())
            initializationData.add(
                ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                    .putLong(80_000_000L).array()
            )
            return initializationData
        }

        @JvmStatic
        @Throws(MalformedDataException::class)
        fun h(message: String, condition: Boolean) {
            // Returns normally when condition is true. Otherwise it throws an exception built from message.
            if (condition) return
            throw MalformedDataException.create(message, null)
        }

        @JvmStatic
        fun i(size: Long, offset: Long, byteCount: Long) {
            // Checks that the range from offset of length byteCount fits within size. OR-ing
            // offset and byteCount is negative when either one is, because the sign bit survives
            // OR. Comparing size - offset avoids the overflow that offset + byteCount could hit.
            // For example, size 10, offset 4 and byteCount 7 give 6 < 7, so it throws.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        /** Начинает анимацию для указанного хоста, когда он будет готов.  */
        @JvmStatic
        fun j(other: ToolbarHost?) {
            // A null host returns without any effect.
            val host = other ?: return

            synchronized(host.animating) {
                // The checks and the flag update run under one monitor. An animation starts only
                // when both start and end values are set and none is already running.
                if (host.startValue == null || host.endValue == null || host.animating) {
                    return
                }
                // The flag is set before c_2.j is called and cleared again if that call returns
                // false, so a later call can retry.
                host.animating = true

                if (!c_2.j(host.target, host)) {
                    host.animating = false
                    return
                }
                val animation = host.animation
                val view = host.toolbar()

                // Without an animation, the host is completed at once, and the animating flag is
                // not reset in this method.
                if (animation == null) {
                    host.complete()
                } else {
                    // Any running view animation is cancelled before the end listener is attached
                    // and the animator is handed to the animation.
                    view.animate().cancel()
                    val animate = view.animate()
                    animate.setListener(AnimationEndListener(animate, animation, host))
                    val animatorSet = view.animate()
                    // The end listener, built from the animator, the animation and the host, is
                    // attached above before the animation lambda receives the view and its
                    // animator.
                    animation.invoke(view, animatorSet)
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun k(pool: ByteArrayPool, inputStream: InputStream?, parsers: List<*>): Int {
            // A null stream gives -1, the same value returned when no parser finds an orientation.
            var stream = inputStream ?: return -1

            // Streams without mark support are wrapped in a pooled buffered stream so that mark
            // and reset work.
            if (!stream.markSupported()) {
                stream = PooledBufferedInputStream(stream, pool)
            }

            // Allows reading up to 5 MB before the stream is reset.
            stream.mark(5242880)

            // The reader wraps the marked stream and the pool, and l hands it to each parser in
            // turn.
            val reader: OrientationReader = StreamOrientationReader(2, stream, pool)

            return l(parsers, reader)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun l(parsers: List<*>, reader: OrientationReader): Int {
            // Tries the parsers in list order and returns the first orientation other than -1. An
            // empty list, or a list where every parser fails, gives -1. Elements are cast to
            // HeaderParser, so an element of any other type throws ClassCastException.
            var i = 0
            val size = parsers.size
            while (i < size) {
                val orientation = reader.readOrientation(parsers[i] as HeaderParser)
                if (orientation != -1) {
                    return orientation
                }
                i++
            }

            return -1
        }

        /** Duration of a packet from its first two bytes: frame count times frame length. */
        @JvmStatic
        fun m(firstByte: Byte, secondByte: Byte): Long {
            val value = (firstByte.toInt() and 0xFF)
            val frames: Int
            // The low two bits of the first byte give the frame count code: 0 means one frame, 1
            // and 2 mean two, and 3 takes the count from the low six bits of the second byte,
            // which may be 0.
            when (value and 0x3) {
                0 -> frames = 1
                1 -> frames = 2
                2 -> frames = 2
                else -> frames = secondByte.toInt() and 0x3F
            }
            // The top five bits form the config, and the frame lengths are in microseconds.
            // Configs 16 and up use 2500 shifted by the size bits, 12 to 15 use 10000 or 20000,
            // and lower configs use 10000, 20000, 40000 or 60000. For example, first byte 0xFC
            // gives one frame, config 31 and size bits 3, so the result is 2500 shl 3 = 20000.
            val config = value shr 3

            val lengthSample = config and 0x3

            val frameLen: Int = if (config >= 16) 2500 shl lengthSample
            else if (config >= 12) 10000 shl (config and 0x1)
            else if (lengthSample == 0x3) 60000
            else 10000 shl lengthSample

            return frames.toLong() * frameLen
        }

        @JvmStatic
        @Throws(IOException::class)
        fun n(pool: ByteArrayPool, inputStream: InputStream?, parsers: List<*>): ImageType {
            // Unlike k, this resets the stream to the mark in finally after each parser, even when
            // the parser throws, so the next parser starts from the same position. This works only
            // while each parser reads within the marked limit. The first type other than UNKNOWN
            // wins.
            var stream = inputStream ?: return ImageType.UNKNOWN

            if (!stream.markSupported()) {
                stream = PooledBufferedInputStream(stream, pool)
            }
            // Same 5 MB read limit as in k.
            stream.mark(5242880)
            val size = parsers.size
            for (i in 0 until size) {
                val type = try {
                    (parsers[i] as HeaderParser).getStreamType(stream)
                } finally {
                    stream.reset()
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }

            return ImageType.UNKNOWN
        }

        @JvmStatic
        @Throws(IOException::class)
        fun o(parsers: List<*>, byteBuffer: ByteBuffer?): ImageType {
            // A null buffer gives UNKNOWN. Otherwise the buffer is rewound after each parser, even
            // on an exception, so every parser sees it from its start.
            if (byteBuffer == null) {
                return ImageType.UNKNOWN
            }

            val size = parsers.size
            for (i in 0 until size) {
                val type = try {
                    (parsers[i] as HeaderParser).getBufferType(byteBuffer)
                } finally {
                    BufferUtils.rewind(byteBuffer)
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }

            return ImageType.UNKNOWN
        }

        /**
         * Hash code of a descriptor built from its name, its type parameters
         * and the names and kinds of its elements.
         */
        @JvmStatic
        fun p(receiver: Descriptor, typeParams: Array<Descriptor>): Int {
            // The name seeds the hash, and the hash of the type parameter array is mixed in with
            // the 31 multiplier. Element names and kinds are folded in two separate passes over
            // the same elements, each starting at 1, with null counting as 0. Descriptors equal in
            // name, parameters, and element names and kinds therefore hash alike.
            var result = receiver.name().hashCode()
            result = 31 * result + Arrays.hashCode(typeParams)
            var namesHashCode = 1
            for (argument in ElementDescriptorIterator(receiver, 0)) {
                namesHashCode = 31 * namesHashCode + ((argument as Descriptor).name()?.hashCode() ?: 0)
            }
            var kindsHashCode = 1
            for (argument in ElementDescriptorIterator(receiver, 0)) {
                kindsHashCode = 31 * kindsHashCode + ((argument as Descriptor).kind?.hashCode() ?: 0)
            }
            result = 31 * result + namesHashCode
            result = 31 * result + kindsHashCode
            return result
        }

        @JvmStatic
        fun q(first: String, second: String): String {
            // Interleaves characters, starting with first. first must be as long as second or
            // exactly one longer, otherwise IllegalArgumentException is thrown. For example, "ace"
            // and "bd" give "abcde", while "ab" and "abc" throw because the difference is -1.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            // Preallocate as we know the final size of our target string:
            val sb = StringBuilder(first.length + second.length)
            for (index in 0 until first.length) {
                sb.append(first[index])
                if (second.length > index) {
                    sb.append(second[index])
                }
            }
            return sb.toString()
        }

        /**
         * Меняет порядок байтов в заданном int.
         *
         * @param value Целое число, порядок байтов которого должен быть изменен.
         * @return Порядок байтов целого `value` изменен.
         */
        @JvmStatic
        fun r(value: Int): Int {
            // Each byte moves to its mirrored position. The low byte shifts up by 24. The top
            // byte, under mask -0x1000000 which is 0xFF000000, shifts down with ushr so the sign
            // is not copied. The middle two bytes swap by shifting 8. For example, 0x12345678
            // becomes 0x78563412.
            return ((value and 0xff) shl 24) or
                    (((value and -0x1000000) ushr 24) or
                            ((value and 0xff0000) ushr 8) or
                            ((value and 0xff00) shl 8))
        }

        @JvmStatic
        fun s(
            module: SerializerModule,
            type: TypeInfo,
            failOnMissingTypeArgSerializer: Boolean
        ): Serializer? {
            // Resolves a serializer in stages: a cache lookup first, then building from the type
            // arguments or asking the module, then wrapping for nullability.
            val constructor = TypeSupport.rootClass(type)
            val isMarkedNullable = type.isNullable()
            val arguments = type.arguments
            val typeArguments = ArrayList<TypeInfo>(arguments.size)
            // Each type argument must carry a type; a star projection throws
            // IllegalArgumentException before any lookup happens.
            for (arg in arguments) {
                val argumentType: TypeInfo? = arg.type
                if (argumentType != null) {
                    typeArguments.add(argumentType)
                } else {
                    throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
                }
            }
            if (typeArguments.isEmpty()) {
                val cache: ClassCache = SerializerCache.nonNullCache
                // Without type arguments, the cache is chosen by nullability, and a hit is
                // returned as is, without the nullable wrapping applied at the end. A miss falls
                // through to the module.
                val defaultResult: Serializer? =
                    if (!isMarkedNullable) SerializerCache.nonNullCache.get(constructor)
                    else SerializerCache.nullableCache.get(constructor)
                if (defaultResult != null) {
                    return defaultResult
                }
            } else {
                val cache: ClassCache = SerializerCache.nonNullCache
                // Parametrized lookups return a Result, which may hold a failure as well as a
                // serializer or null.
                val predefined: Result<Serializer?> =
                    if (!isMarkedNullable) SerializerCache.parametrizedCache.get(constructor, typeArguments)
                    else SerializerCache.nullableParametrizedCache.get(constructor, typeArguments)
                // When failOnMissingTypeArgSerializer is true, a failed cached lookup falls through
                // to building a serializer. Otherwise a cached failure returns null straight away.
                if (failOnMissingTypeArgSerializer) {
                    val cached: Serializer? = predefined.getOrNull()
                    if (cached != null) {
                        return cached
                    }
                } else {
                    val failure: Throwable? = predefined.exceptionOrNull()
                    if (failure != null) {
                        return null
                    }
                    val found: Serializer? = predefined.getOrNull()
                    if (found != null) {
                        return found
                    }
                }
            }
            var serializer: Serializer?
            if (typeArguments.isEmpty()) {
                // For a plain class, the module's contextual serializer is requested with an empty
                // argument list.
                serializer = module.getContextual(constructor, emptyList<Serializer>())
            } else {
                // Argument serializers are resolved first; a null list ends the whole lookup with
                // null.
                val args: List<Serializer>? =
                    SharedHelpers.serializersForArguments(module, typeArguments, failOnMissingTypeArgSerializer)
                if (args == null) {
                    return null
                }
                val mapItemByIndex = TypeArgumentLambda(typeArguments, 3)
                // A serializer built from the class and the argument serializers is preferred, and
                // the module's contextual lookup with the same arguments is the fallback.
                serializer =
                    SharedHelpers.parametrizedSerializer(constructor, args, mapItemByIndex)
                if (serializer == null) {
                    serializer = module.getContextual(constructor, args)
                }
            }
            if (serializer == null) {
                return null
            }
            // Only a serializer resolved past the caches reaches this wrapping; cache hits
            // returned earlier are not wrapped here.
            val result: Serializer? = if (isMarkedNullable) NullableSupport.nullable(serializer) else serializer

            return result
        }

        @JvmStatic
        fun v(lock: SyncLock, block: () -> Unit) {
            // Runs block while holding the monitor of lock. An exception from block releases the
            // monitor and propagates to the caller.
            synchronized(lock) { block() }
        }

        @JvmStatic
        fun w(host: ToolbarHost, title: String?) {
            val toolbar = host.toolbar()
            host.activity()

            // A null title throws IllegalStateException before the toolbar changes. Any non-null
            // title, including an empty one, is set as given.
            val resolvedTitle = if (title == null) {
                error("You must provide either a literal or resource value.")
            } else {
                title
            }
            toolbar.title = resolvedTitle
        }

        @JvmStatic
        fun x(host: ToolbarHost, @ColorRes colorRes: Int? = null, @ColorInt color: Int? = null) {
            val context = host.activity()

            // Resolves the color as f does, with a literal color taking precedence over colorRes.
            // It is stored in host.titleColor before being applied, so the host keeps the value.
            val resolvedColor = if (color != null) {
                color
            } else {
                if (colorRes == null) {
                    error("You must provide either a literal or resource value.")
                } else {
                    ContextCompat.getColor(
                        context,
                        colorRes
                    )
                }
            }
            host.titleColor = resolvedColor
            val toolbar = host.toolbar()
            toolbar.setTitleTextColor(host.titleColor)
        }

        @JvmStatic
        fun y(): SharedPreferences {
            // Returns the cached preferences while the weak reference still holds them. Otherwise
            // it fetches the default preferences for the application context taken from
            // CASServices.h and caches them again. That holder is cast to the services d_2 type,
            // so any other type there throws ClassCastException.
            var preferences = a?.get()
            if (preferences == null) {
                val appContext = (com.velvovik.internal.services.CASServices.h as com.velvovik.internal.services.d_2)
                    .b().applicationContext
                preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
                a = WeakReference(preferences)
            }
            return preferences
        }

        @JvmStatic
        fun z(vendor: Int): String {
            // Maps a numeric id to a display name. Ids not listed, including zero and negatives,
            // give "Unknown Id: " followed by the number instead of throwing.
            return when (vendor) {
                2 -> "SFBX"
                3 -> "Liveramp"
                5 -> "Usercentrics"
                6 -> "Sourcepoint Dialogue"
                7 -> "Didomi"
                10 -> "Quantcast Choices"
                21 -> "Traffective"
                28 -> "Onetrust / Cookiepro"
                31 -> "Consentmanager"
                35 -> "BurdaForward GmbH"
                76 -> "Sibbo"
                90 -> "Commanders Act"
                123 -> "Iubenda"
                171 -> "Viber Media"
                300 -> "Google UMP"
                303 -> "Impala"
                306 -> "mobile.de"
                309 -> "Kleinanzeigen"
                318 -> "Seven.One Entertainment"
                348 -> "Outfit7"
                397 -> "Autoscout24"
                else -> "Unknown Id: $vendor"
            }
        }
    }
}
