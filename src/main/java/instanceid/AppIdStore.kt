/*
 * Adapts one held object to several callback interfaces: the constructor picks that object and a
 * mode number, and each callback casts the object to the type it needs. The Context constructor
 * wraps private shared preferences and wipes them once when they appear to have come from a backup
 * restore. Other constructors wrap a connection pool, a value store or a tab pager. Tab callbacks
 * go through the strip's listener, itself an AppIdStore holding a TabPager, to reach the pager and
 * its tracker, while onAdLoaded puts a finished ad into its owner's cache. A callback works only
 * on an instance built around the matching type, since otherwise its cast fails.
 */
package instanceid

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.ContextCompat
import adcache.AdCache
import ads.AdLoadListener
import ads.AdRequest
import analytics.TabEntry
import analytics.TabTracker
import banner.BannerAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import components.PendingLoad
import connections.PooledConnections
import ids.AppId
import interstitial.InterstitialAd
import metrics.SdkInfo
import rewarded.RewardedAd
import scheduling.TaskScheduler
import store.ValueStore
import tabs.Tab
import tabs.TabClickHandler
import tabs.TabItem
import tabs.TabPager
import tabs.TabSelectedListener
import tabs.TabStrip
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.TimeUnit

class AppIdStore : Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, AdLoadListener, TabSelectedListener,
    TabClickHandler, org.chromium.net.c_2 {

    /**
     * Despite the name this may hold preferences, a connection pool, a value store, a tab pager, a
     * tab strip, a pending load or a file, depending on the constructor, and each method casts it
     * to the one it expects.
     */
    @JvmField
    val noBackupPrefs: Any?

    @JvmField
    var mode: Int

    /**
     * The other constructors pick a held object and a mode: 11 for a connection pool, 3 for
     * preferences and 8 for a tab pager, while onAdLoaded reads 4 and 5.
     */
    constructor(prefs: Any?, mode: Int) {
        noBackupPrefs = prefs
        this.mode = mode
    }

    constructor(timeUnit: TimeUnit) : this(
        prefs = PooledConnections(TaskScheduler.shared, timeUnit),
        mode = 11
    )

    /**
     * Mode 11 gets a pool timed in minutes, like the TimeUnit constructor; any other mode gets
     * ValueStore(1) and keeps the given mode.
     */
    constructor(mode: Int) : this(
        prefs = if (mode == 11) {
            PooledConnections(TaskScheduler.shared, TimeUnit.MINUTES)
        } else {
            ValueStore(1)
        },
        mode = mode
    )

    constructor(connections: PooledConnections) : this(
        prefs = connections,
        mode = 11
    )

    constructor(context: Context) : this(
        prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE),
        mode = 3
    ) {
        // Android leaves the no-backup directory out of backups, so a missing flag file means a
        // fresh install or a restored app; once the file exists, this check returns straight away.
        val noBackupDir = ContextCompat.getNoBackupFilesDir(context)
        val flagFile = File(noBackupDir, "com.google.android.gms.appid-no-backup")
        if (flagFile.exists()) return

        try {
            // Only the call that actually creates the file goes on to inspect the preferences;
            // false means the file already existed, and nothing is cleared.
            val created = flagFile.createNewFile()
            if (created) {
                val prefsEmpty = synchronized(this) {
                    (noBackupPrefs as SharedPreferences).all.isEmpty()
                }

                // Non-empty preferences next to a newly created flag file can only have come from
                // a restore, so the stored state is wiped; commit writes it synchronously before
                // the constructor returns.
                if (!prefsEmpty) {
                    Log.i("FirebaseMessaging", "App restored, clearing state")
                    synchronized(this) {
                        (noBackupPrefs as SharedPreferences).edit().clear().commit()
                    }
                }
            }
        } catch (e: IOException) {
            // A failure to create the flag file is logged only at debug level and leaves the
            // preferences untouched, so the check runs again on the next construction.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
            }
        }
    }

    constructor(pager: TabPager) : this(
        prefs = pager,
        mode = 8
    )

    /**
     * Requires the held object to be a File; the caller owns the returned channel, and closing it
     * also closes the underlying stream.
     */
    override fun a(): FileChannel {
        return FileInputStream(noBackupPrefs as File).channel
    }

    /**
     * Looks up the item at the selected tab's position, and when its content carries an AppId,
     * logs it through the tracker of the pager behind the strip's listener.
     */
    override fun onTabChanged(tab: Tab) {
        val strip: TabStrip = (this.noBackupPrefs as TabStrip)
        // Nothing is tracked when the strip has no listener; the listener must itself be an
        // AppIdStore holding a TabPager.
        if (strip.tabListener == null) return

        val position: Int = tab.position
        val list = strip.tabs
        if (list != null) {
            val item = list[position] as TabItem?
            val appId: AppId? = if (item == null) null else (item as TabEntry).content.appId

            if (appId != null) {
                val tracker = (((strip.tabListener as AppIdStore).noBackupPrefs as TabPager).tracker as TabTracker)

                if (appId.extras != null) {
                    val level = SdkInfo.level
                }

                tracker.logger.log(tracker.source, appId, null)
            }
        }
    }

    /**
     * Puts the finished ad into the owner's cache under the request id; mode 4 expects an
     * interstitial, 5 a rewarded ad and any other mode a banner, so a mismatched mode fails the
     * cast.
     */
    override fun onAdLoaded() {
        val load: PendingLoad = (noBackupPrefs as PendingLoad)

        when (mode) {
            4 -> {
                ((load.owner as AdCache).map).put((load.key as AdRequest).id, (load.value as InterstitialAd))
            }

            5 -> {
                ((load.owner as AdCache).map).put((load.key as AdRequest).id, (load.value as RewardedAd))
            }

            else -> {
                ((load.owner as AdCache).map).put((load.key as AdRequest).id, (load.value as BannerAd))
            }
        }
    }

    /**
     * Keeps the pager in step with the strip: tapping the tab at position 2 sets the pager's
     * current item to 2, and with no listener the pager is left alone.
     */
    override fun selectTab(tab: Tab) {
        val strip: TabStrip = (noBackupPrefs as TabStrip)
        if (strip.tabListener == null) return

        val position = tab.position
        val tabPager: TabPager = (strip.tabListener as AppIdStore).noBackupPrefs as TabPager
        tabPager.pager.currentItem = position
    }

    override fun onCleared() {}

    override fun then(task: Task<Any?>): Any? {
        return null
    }

    /**
     * Ignores the incoming value and returns an already completed task that holds true.
     */
    override fun then(obj: Any?): Task<Any?> {
        val v = (obj as Void?)
        return Tasks.forResult<Any?>(true)
    }
}
