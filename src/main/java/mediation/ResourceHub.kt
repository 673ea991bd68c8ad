/*
 * Packs many small roles into one class, with `kind` choosing the role and the untyped `primary`
 * and `secondary` slots holding that role's state. The main roles are a grouped LRU map of value
 * lists under a sentinel head, a bitmap pool strategy that keys bitmaps by size and config in such
 * a map, a reference-counted lock registry, a transport backend lookup, a cache of reflectively
 * created ad adapters, and forwarding of media and DRM events to a handler. Other instances wrap
 * image-decoding callbacks, an orientation reader and a bitmap encoder. Each method casts the
 * slots to the types it expects, so the instance must be built with the constructor and kind
 * matching the methods it will call; a mismatch fails with ClassCastException at the first cast.
 */
package mediation

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.applovin.impl.hw
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.firebase.analytics.FirebaseAnalytics

import cache.WriteLock
import check.Preconditions
import collect.ImmutableList
import decode.HeaderListener
import decoder.DecoderCounters
import dispatch.CountersTask
import drm.DrmSessionEventListener
import engine.DiskCacheStrategies
import engine.Resource
import engine.SourceGenerator
import load.DataSource
import load.ImageHeaderParser
import load.Options
import load.OrientationReader
import load.ResourceEncoder
import model.LoadData
import playback.DrmEventTask
import playback.LoadEventTask
import playback.MediaLoadDataTask
import playback.MediaSourceHolder
import playback.MediaSourceList
import playback.RendererEventListener
import pool.ObjectQueue
import recycle.ArrayPool
import recycle.BitmapPool
import recycle.KeyPool
import recycle.LinkedEntry
import recycle.PoolStrategy
import recycle.Poolable
import recycle.SizeKey
import resource.AnimatedDrawableResource
import resource.BitmapResource
import resource.BufferedStream
import resource.DecodeCallbacks
import source.LoadEventInfo
import source.MediaLoadData
import source.MediaPeriodId
import source.MediaSourceEventListener
import store.ValueCache
import threading.SystemHandlerWrapper
import util.BitmapUtil
import util.ByteBufferUtil
import util.ExceptionCatchingStream

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.Queue
import java.util.concurrent.atomic.AtomicReference

class ResourceHub : OrientationReader, com.bumptech.glide.load.data.d_2<Any>, PoolStrategy,
    ResourceEncoder<Any>, DecodeCallbacks, OnApplyWindowInsetsListener, MediaSourceEventListener,
    DrmSessionEventListener {

    /**
     * Picks the role; after construction only getOrientation and toString branch on it again, the
     * other methods depend on what the constructor put into the slots.
     */
    @JvmField
    val kind: Int

    /**
     * Role-dependent state; each method casts it to the type its role stores, and clear() nulls
     * both slots.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * Leaves both slots null for roles that fill them later; the second argument is ignored.
     */
    constructor(kind: Int, unused: Int) {
        this.kind = kind
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Same fields as the constructor above, with the arguments in the opposite order.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 22 keeps the context so getBackendFactory can read service metadata and cache the
     * result in secondary; every other kind opens the private "odt_storage" preferences instead.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        if (kind != 22) {
            this.primary = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE)
            this.secondary = ValueCache(1)
        } else {
            this.secondary = null
            this.primary = context
        }
    }

    /**
     * Builds the empty state for roles that need no outside objects; kinds not listed in the when
     * fall through to the bitmap pool strategy layout.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                // head of the linked map and its key index
                this.primary = LinkedEntry(null)
                this.secondary = HashMap<Any?, Any?>()
            }
            // Lock registry used by releaseLock: the map goes from key to WriteLock, and the queue
            // recycles released locks.
            7 -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = ObjectQueue(2, 0)
            }
            13 -> {
                this.primary = AtomicReference<Any?>()
                this.secondary = ArrayMap<Any?, Any?>()
            }
            // Adapter cache read by getCachedAdapter, getOrCreateAdapter and isAdapterAvailable.
            16 -> this.primary = HashMap<Any?, Any?>()
            23 -> this.secondary = HashMap<Any?, Any?>()
            // These kinds start with both slots null.
            19, 20, 21 -> {
            }
            else -> {
                // Pool strategy layout: the KeyPool recycles SizeKey objects, and the nested kind
                // 6 map stores the bitmaps grouped under those keys.
                this.primary = KeyPool(0)
                this.secondary = ResourceHub(6)
            }
        }
    }

    /**
     * Renderer event role; postCounters posts onto this handler and does nothing when it is null.
     */
    constructor(handler: Handler?, listener: RendererEventListener?) {
        this.kind = 27
        this.primary = handler
        this.secondary = listener
    }

    /**
     * Holds the DRM sessions that notifyError reports to and then forgets.
     */
    constructor() {
        this.kind = 28
        this.primary = HashSet<Any?>()
    }

    /**
     * The counters object is synchronized on before the task is built, and the task then carries
     * counters and this instance onto the handler's thread.
     */
    fun postCounters(counters: DecoderCounters) {
        synchronized(counters) {}
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(CountersTask(this, counters, 0))
        }
    }

    /**
     * The name-to-class map is built once from the TransportBackendDiscovery service metadata and
     * cached in secondary, then each call looks up a name and instantiates that class reflectively
     * through its no-argument constructor.
     */
    fun getBackendFactory(name: String): CctBackendFactory? {
        // An empty map is cached as well, so missing metadata is not looked up again on later
        // calls.
        if (secondary as Map<*, *>? == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Without GET_META_DATA, serviceInfo.metaData comes back null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys with the "backend:" prefix count, and each
                    // value may list several names separated by commas.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val trimmed = part.trim()
                            // Blank pieces are dropped, so "a, ,b" gives two names; untrimmed
                            // spaces would otherwise break lookups.
                            if (trimmed.isNotEmpty()) {
                                // The key without its 8-character "backend:" prefix is the class
                                // name. For example, key "backend:p.Factory" with value "cct,
                                // beta" maps both "cct" and "beta" to "p.Factory"; a later key
                                // naming the same backend overwrites the earlier one.
                                found[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        // A name with no registered class yields null without any reflection.
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // Reflection failures below are logged and end in null; a class that does not extend
            // CctBackendFactory makes asSubclass throw ClassCastException, which none of these
            // catch clauses handles.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", className), e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e)
        }
        return null
    }

    /**
     * Returns the most recently added value stored under an equal key, or null, and marks that key
     * most recently used by moving its entry right after the head.
     */
    fun takeLruValue(key: Poolable): Any? {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as MutableMap<Any?, Any?>
        // When an equal key already has an entry, the caller's key is not stored, so it is handed
        // back to its pool with offer().
        var entry = entries[key] as LinkedEntry?
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            key.offer()
        }
        // move the entry right after the head
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        val head = primary as LinkedEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        // Values come off the end of the list: an entry holding [b1, b2] returns b2 and keeps
        // [b1]. An emptied entry stays linked until evictLeastRecent drops it.
        val values = entry.values
        val size = values?.size ?: 0
        return if (size > 0) {
            entry.values.removeAt(size - 1)
        } else {
            null
        }
    }

    /**
     * Converts a child source's window index and period id into the enclosing holder's numbering,
     * or returns null to drop an event for a period the holder does not own.
     */
    fun resolveEventPair(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        var mediaPeriodIdWithAdIndices: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            val holder = primary as MediaSourceHolder
            // Periods are matched by window sequence number only; the first match wins.
            for (index in 0 until holder.activeMediaPeriodIds.size) {
                if ((holder.activeMediaPeriodIds[index] as MediaPeriodId).windowSequenceNumber ==
                    mediaPeriodId.windowSequenceNumber
                ) {
                    mediaPeriodIdWithAdIndices =
                        mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid))
                    break
                }
            }
            // A null period id is allowed and passes through as null; a non-null id with no match
            // drops the event.
            mediaPeriodIdWithAdIndices ?: return null
        }
        // The window index is shifted by the child's first index, so child window 2 with
        // firstWindowIndexInChild 5 becomes 7.
        return Pair.create(
            windowIndex + (primary as MediaSourceHolder).firstWindowIndexInChild,
            mediaPeriodIdWithAdIndices
        )
    }

    /**
     * Reaches FirebaseAnalytics only through reflection; the first call caches the analytics
     * instance in secondary and the logEvent Method in primary, and later calls only invoke.
     */
    fun logFirebaseEvent(content: Bundle, eventName: String) {
        if (secondary == null) {
            // The !! throws NullPointerException when getInstance returns null, and secondary then
            // stays null, so the next call runs the setup again.
            secondary = FirebaseAnalytics::class.java
                .getMethod("getInstance", Context::class.java)
                .invoke(
                    null,
                    (com.velvovik.internal.services.o_2.h as com.velvovik.internal.services.d_2).b()
                )!!
            primary = FirebaseAnalytics::class.java.getMethod(
                "logEvent",
                String::class.java,
                Bundle::class.java
            )
        }
        // If the logEvent lookup throws after the instance was stored, later calls skip setup and
        // the null-safe invoke below logs nothing.
        val analytics = secondary
        if (analytics != null) {
            (primary as Method?)?.invoke(analytics, eventName, content)
        }
    }

    /**
     * Falls back to a fresh array when no pool is set; otherwise the pool decides which array is
     * returned.
     */
    fun obtainByteArray(size: Int): ByteArray {
        val pool = secondary as ArrayPool? ?: return ByteArray(size)
        return pool.get(ByteArray::class.java, size) as ByteArray
    }

    /**
     * Fails every tracked session with the given error and empties the set; secondary is cleared
     * first.
     */
    fun notifyError(error: Exception, useFirstReason: Boolean) {
        secondary = null
        // The set is copied before it is cleared, so a session whose callback changes the set
        // cannot disturb this loop.
        val sessions = ImmutableList.copyOf(primary as Set<*>)
        (primary as MutableSet<*>).clear()
        val iterator = sessions.listIterator(0)
        while (iterator.hasNext()) {
            val session = iterator.next() as com.google.android.exoplayer2.drm.a_2
            session.i(if (useFirstReason) 1 else 3, error)
        }
    }

    /**
     * Appends a value under its key. A new key is linked just before the head, at the least
     * recently used end that evictLeastRecent reads first, while an existing entry keeps its place
     * in the order.
     */
    fun putLruValue(key: Poolable, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as MutableMap<Any?, Any?>
        var entry = entries[key] as LinkedEntry?
        if (entry == null) {
            entry = LinkedEntry(key)
            // The entry is first linked to itself so the splice below starts from consistent
            // pointers.
            entry.next = entry
            entry.prev = entry
            // insert the entry right before the head
            val head = primary as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            // An equal key is already stored in the entry, so the caller's key goes back to its
            // pool.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        // Values for one key pile up in order: two puts of a then b, followed by takeLruValue,
        // return b.
        entry.values.add(value)
    }

    /**
     * Drops one interest in the lock for safeKey, recycles the lock once no thread is interested,
     * and unlocks it only after leaving this object's monitor.
     */
    fun releaseLock(safeKey: String) {
        val writeLock = synchronized(this) {
            val found = (primary as Map<*, *>)[safeKey]
            // An unknown key fails here, and a count below 1 fails just after, so each release
            // must pair with an earlier acquire on the same key.
            Preconditions.checkNotNull(found)
            val lock = found as WriteLock
            val held = lock.interestedThreads
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + lock.interestedThreads
                )
            }
            lock.interestedThreads = held - 1
            // Example: a count of 2 drops to 1 and the lock stays mapped; a count of 1 drops to 0,
            // which removes the lock and offers it to the pool.
            if (lock.interestedThreads == 0) {
                val removed = (primary as MutableMap<*, *>).remove(safeKey) as WriteLock
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val lockPool = secondary as ObjectQueue
                @Suppress("UNCHECKED_CAST")
                val queue = lockPool.queue as Queue<Any?>
                synchronized(queue) {
                    // The recycle pool holds at most 10 locks; extra ones are simply dropped.
                    if (queue.size < 10) {
                        queue.offer(removed)
                    }
                }
            }
            lock
        }
        // The caller's hold on the underlying lock ends here, outside the registry monitor.
        writeLock.lock.unlock()
    }

    /**
     * Walks from the least recently used end toward the head and returns the first value it can
     * pop, unlinking each empty entry it passes, or returns null when all entries are empty.
     */
    fun evictLeastRecent(): Any? {
        val head = primary as LinkedEntry
        var last = head.prev
        while (last != head) {
            val values = last.values
            val size = values?.size ?: 0
            val removed = if (size > 0) last.values.removeAt(size - 1) else null
            if (removed != null) {
                return removed
            }
            // The empty entry is removed from both the list and the map, and its key goes back to
            // the pool.
            val prev = last.prev
            prev.next = last.next
            last.next.prev = prev
            val key = last.key
            (secondary as MutableMap<*, *>).remove(key)
            (key as Poolable).offer()
            // The unlinked entry still holds its old prev pointer, so the walk can go on from
            // there.
            last = last.prev
        }
        return null
    }

    /**
     * Returns null both for a network never seen and for one whose creation already failed.
     */
    fun getCachedAdapter(net: String): com.velvovik.mediation.d_2? {
        @Suppress("UNCHECKED_CAST")
        return (primary as HashMap<String, com.velvovik.mediation.d_2?>)[net]
    }

    /**
     * Creates an adapter at most once per network; a failed creation is stored as null, so later
     * calls stop at the containsKey check without retrying reflection.
     */
    fun getOrCreateAdapter(net: String): com.velvovik.mediation.d_2? {
        getCachedAdapter(net)?.let {
            return it
        }

        @Suppress("UNCHECKED_CAST")
        val map = primary as HashMap<String, com.velvovik.mediation.d_2?>
        if (map.containsKey(net)) {
            return null
        }
        var adapter: com.velvovik.mediation.d_2? = null
        try {
            adapter = createAdapter(net)
        } catch (e: NoClassDefFoundError) {
            // A missing SDK class, a missing adapter class and any other throwable are only
            // logged, and each leaves null as the cached result.
            Log.println(Log.WARN, "CAS.AI", "Create [" + net + "] " + "SDK not found: " + e.localizedMessage)
        } catch (e: ClassNotFoundException) {
            Log.println(
                Log.WARN,
                "CAS.AI",
                "Create [" + net + "] " + "adapter not found: " + e.localizedMessage
            )
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Create [" + net + "] " + "failed: " + e)
        }

        map[net] = adapter
        return adapter
    }

    /**
     * Reports whether an adapter could exist without creating or caching one: "DSPExchange" always
     * counts, a cached adapter counts, a cached failure does not, and otherwise only loading the
     * adapter class is tried.
     */
    fun isAdapterAvailable(net: String): Boolean {
        // Empty names are rejected here before adapterClassName would index the first character.
        if (net.isEmpty()) {
            return false
        }
        if (net == "DSPExchange") {
            return true
        }
        getCachedAdapter(net)?.let {
            return true
        }
        val map = primary as HashMap<*, *>
        if (map.containsKey(net)) {
            return false
        }
        try {
            Class.forName("com.velvovik" + adapterClassName(net))
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * Every bitmap with the same width, height and config shares one group, so get() can return
     * any of them for a matching request.
     */
    override fun put(bitmap: Bitmap) {
        val keyPool = primary as KeyPool
        val width = bitmap.width
        val height = bitmap.height
        val config = bitmap.config
        // The SizeKey is taken from the key pool's queue when possible, else created; the grouped
        // map offers it back if an equal key is already stored.
        val pooled = (keyPool.queue as Queue<*>).poll() as Poolable?
        val key = (pooled ?: keyPool.create()) as SizeKey
        key.width = width
        key.height = height
        key.config = config
        (secondary as ResourceHub).putLruValue(key, bitmap)
    }

    /**
     * The lookup key is built like in put(); when no group matched, it becomes the stored key of a
     * new empty group and null is returned.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config?): Bitmap? {
        val keyPool = primary as KeyPool
        val pooled = (keyPool.queue as Queue<*>).poll() as Poolable?
        val key = (pooled ?: keyPool.create()) as SizeKey
        key.width = width
        key.height = height
        key.config = config
        return (secondary as ResourceHub).takeLruValue(key) as Bitmap?
    }

    /**
     * Returns a bitmap from the least recently used group, or null when the pool is empty.
     */
    override fun removeLast(): Bitmap? {
        return (secondary as ResourceHub).evictLeastRecent() as Bitmap?
    }

    /**
     * Each event callback below uses the same path: it remaps the ids through resolveEventPair,
     * then posts a task to the list's event handler, or drops the event when the pair is null.
     */
    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = DrmEventTask(this, eventPair, 2)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * A failure counts only while the generator's current load data is this exact instance, so
     * callbacks from a superseded load are ignored.
     */
    override fun d(error: Exception) {
        val generator = secondary as SourceGenerator
        val loadData = primary as LoadData
        val current = generator.loadData
        if (current != null && current === loadData) {
            val fetcher = loadData.fetcher
            generator.callback.onFetchFailed(generator.originalKey, error, fetcher, fetcher.c())
        }
    }

    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = DrmEventTask(this, eventPair, 0)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = LoadEventTask(this, eventPair, loadEventInfo, mediaLoadData, 2)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = MediaLoadDataTask(this, eventPair, mediaLoadData, 0)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * Errors caught by the wrapped stream during decoding surface here; the half-decoded bitmap
     * goes back to the pool before the exception is rethrown.
     */
    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapPool) {
        val exception = (secondary as ExceptionCatchingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = LoadEventTask(this, eventPair, loadEventInfo, mediaLoadData, 0)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = hw(this, eventPair, loadEventInfo, mediaLoadData, error, wasCanceled, 1)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * Converts a drawable resource into a bitmap resource backed by the pool in primary and
     * delegates to the encoder in secondary; a drawable that is not a BitmapDrawable fails the
     * cast.
     */
    override fun encode(data: Any, out: File, options: Options): Boolean {
        val resource = data as Resource<*>
        @Suppress("UNCHECKED_CAST")
        return (secondary as ResourceEncoder<Any>).encode(
            BitmapResource((resource.get() as BitmapDrawable).bitmap, primary as BitmapPool),
            out,
            options
        )
    }

    /**
     * Kind 1 reads from a ByteBuffer and rewinds it afterwards; any other kind reads from a stream
     * and resets it, so the stream must have been marked before this call. In both cases the
     * source is restored even when parsing throws, so the next reader starts at the beginning.
     */
    override fun getOrientation(parser: ImageHeaderParser): Int {
        return when (kind) {
            1 -> try {
                parser.getBufferOrientation(primary as ByteBuffer, secondary as ArrayPool?)
            } finally {
                ByteBufferUtil.rewind(primary as ByteBuffer)
            }
            else -> try {
                parser.getStreamOrientation(primary as InputStream, secondary as ArrayPool?)
            } finally {
                (primary as InputStream).reset()
            }
        }
    }

    /**
     * Example: a 100x50 ARGB_8888 bitmap gives "[100x50], ARGB_8888".
     */
    override fun logBitmap(bitmap: Bitmap): String {
        return describeBitmap(bitmap.width, bitmap.height, bitmap.config)
    }

    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = DrmEventTask(this, eventPair, 1)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun getEncodeStrategy(options: Options): Int {
        @Suppress("UNCHECKED_CAST")
        return (secondary as ResourceEncoder<Any>).getEncodeStrategy(options)
    }

    /**
     * Returns the insets unconsumed after copying the top system bar inset into the behavior
     * object.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = primary as com.velvovik.internal.consent.l_2
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val gestures = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        val behavior = dialog.b
        behavior.m = systemBars.top
        ViewCompat.getLayoutDirection(view)
        val paddingBottom = view.paddingBottom
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight
        view.layoutParams as ViewGroup.MarginLayoutParams
        view.setPadding(
            paddingLeft,
            view.paddingTop,
            paddingRight,
            paddingBottom
        )
        val fitsGestures = dialog.a
        // Only when the dialog's flag is set is the bottom gesture inset stored and s recomputed
        // as D minus a(), with p as a floor when b is set. For example, D 1000, a() 200 and p 900
        // give 900 with b set and 800 without.
        if (fitsGestures) {
            behavior.k = gestures.bottom
        }
        if (fitsGestures && behavior.E != null) {
            val bottomMargin = behavior.a()
            if (behavior.b) {
                behavior.s = Math.max(behavior.D - bottomMargin, behavior.p)
            } else {
                behavior.s = behavior.D - bottomMargin
            }
            // A layout pass is requested only in state 4 and only while E still refers to a view.
            if (behavior.w == 4) {
                (behavior.E.get() as View?)?.requestLayout()
            }
        }
        return insets
    }

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = DrmEventTask(this, eventPair, 3)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * Extends the mark limit to the whole current buffer, taken under the stream's own monitor.
     */
    override fun onObtainBounds() {
        val stream = primary as BufferedStream
        synchronized(stream) { stream.markLimit = stream.buffer.size }
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = MediaLoadDataTask(this, eventPair, mediaLoadData, 1)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun logSize(width: Int, height: Int, config: Bitmap.Config?): String {
        return describeBitmap(width, height, config)
    }

    /**
     * Delivers fetched data when this load data is still the generator's current one. Non-null
     * data may instead be stored for disk caching and the generator rescheduled, which skips
     * onFetchReady for this call.
     */
    override fun t(data: Any?) {
        val generator = secondary as SourceGenerator
        val loadData = primary as LoadData
        val current = generator.loadData
        if (current != null && current === loadData) {
            val strategy = generator.helper.diskCacheStrategy
            if (data != null) {
                val dataSource = loadData.fetcher.c()
                // Strategy kind 1 never caches first; kind 2 caches anything not read from the
                // data disk cache or the memory cache; every other kind caches only REMOTE data.
                // Example: kind 0 with a REMOTE source caches and reschedules, while a local
                // source goes straight to onFetchReady.
                when ((strategy as DiskCacheStrategies).kind) {
                    1 -> {
                    }
                    2 -> if (dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE) {
                        generator.dataToCache = data
                        generator.callback.reschedule()
                        return
                    }
                    else -> if (dataSource == DataSource.REMOTE) {
                        generator.dataToCache = data
                        generator.callback.reschedule()
                        return
                    }
                }
            }
            // Null data and data that is not cached both reach the callback directly.
            val fetcher = loadData.fetcher
            generator.callback.onFetchReady(loadData.sourceKey, data, fetcher, fetcher.c(), generator.originalKey)
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = LoadEventTask(this, eventPair, loadEventInfo, mediaLoadData, 1)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    override fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, state: Int) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = androidx.profileinstaller.a_2(this, eventPair, state, 2)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * The byte size of the bitmap is computed by BitmapUtil.
     */
    override fun getSize(bitmap: Bitmap): Int {
        return BitmapUtil.getByteSize(bitmap)
    }

    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception) {
        val eventPair = resolveEventPair(windowIndex, mediaPeriodId)
        if (eventPair != null) {
            val handler = (secondary as MediaSourceList).eventHandler
            val task = androidx.room.e_2(this, eventPair, error, 9)
            (handler as SystemHandlerWrapper).post(task)
        }
    }

    /**
     * Kinds 5 and 6 describe their contents; every other kind uses the default object string.
     */
    override fun toString(): String {
        return when (kind) {
            5 -> "AttributeStrategy:\n  " + (secondary as ResourceHub)
            // Entries are listed from most to least recently used with their value counts, e.g.
            // "GroupedLinkedMap( {k1:2}, {k2:0} )"; the trailing ", " is cut, and an empty map
            // prints "GroupedLinkedMap(  )".
            6 -> {
                val sb = StringBuilder("GroupedLinkedMap( ")
                var hasItems = false
                val head = primary as LinkedEntry
                var current = head.next
                while (current != head) {
                    sb.append('{')
                    sb.append(current.key)
                    sb.append(':')
                    val values = current.values
                    sb.append(values?.size ?: 0)
                    sb.append("}, ")
                    current = current.next
                    hasItems = true
                }
                if (hasItems) {
                    sb.delete(sb.length - 2, sb.length)
                }
                sb.append(" )").toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun describeBitmap(width: Int, height: Int, config: Bitmap.Config?): String =
            "[" + width + "x" + height + "], " + config

        /**
         * Exceptions from loading or constructing the class propagate; getOrCreateAdapter catches
         * and logs them.
         */
        @JvmStatic
        fun createAdapter(net: String): com.velvovik.mediation.d_2 {
            val instance = Class.forName("com.velvovik" + adapterClassName(net))
                .getDeclaredConstructor().newInstance()
            return instance as com.velvovik.mediation.d_2
        }

        /**
         * Adds a default value only when the network's config lacks the key, so a configured value
         * is kept; other networks are left unchanged.
         */
        @JvmStatic
        fun applyDefaultSettings(settings: com.velvovik.internal.mediation.g_2) {
            val net = settings.a
            if (net == "myTarget") {
                val config = settings.c()
                if (!config.has("sspId")) {
                    config.put("sspId", 129)
                }
            } else if (net == "Vungle") {
                val config = settings.c()
                if (!config.has("EndPointID")) {
                    config.put("EndPointID", "e4ac799")
                }
            }
        }

        /**
         * Fills an empty app id from the manager for two networks only, then applies the settings;
         * failures from prepareSettings are swallowed and logged at debug priority only while a
         * flag is set.
         */
        @JvmStatic
        fun prepareAdapter(
            settings: com.velvovik.internal.mediation.g_2,
            manager: com.velvovik.internal.a_2,
            adapter: com.velvovik.mediation.d_2
        ) {
            if (adapter.appID.length == 0) {
                val net = settings.a
                if (net == "AdMob") {
                    val appId = manager.h
                    if (appId != null) {
                        adapter.appID = appId
                    }
                } else if (net == "AppLovin") {
                    val appId = manager.j
                    if (appId != null) {
                        adapter.appID = appId
                    }
                }
            }
            try {
                adapter.prepareSettings(settings)
            } catch (e: Throwable) {
                val tag = settings.a()
                if (com.velvovik.internal.services.o_2.m) {
                    Log.println(3, "CAS.AI", tag + ": " + "Apply settings failed: " + e)
                }
            }
        }

        /**
         * Capitalizes a lower-case first letter with English rules and wraps the name as
         * ".adapters.<Name>Adapter": "myTarget" gives ".adapters.MyTargetAdapter", and "AdMob"
         * stays as it is. An empty name throws on the first character.
         */
        @JvmStatic
        fun adapterClassName(net: String): String {
            val first = net[0]
            val name = if (first.isLowerCase()) {
                first.titlecase(Locale.ENGLISH) + net.substring(1)
            } else {
                net
            }
            return ".adapters." + name + "Adapter"
        }

        @JvmStatic
        fun decodeAnimated(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: Options
        ): AnimatedDrawableResource {
            // The HeaderListener receives the decoder callbacks with the requested size and
            // options; a result that is not animated fails with IOException, not a still image.
            val drawable = ImageDecoder.decodeDrawable(source, HeaderListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: " + drawable)
            }
            return AnimatedDrawableResource(drawable, 2)
        }
    }
}
