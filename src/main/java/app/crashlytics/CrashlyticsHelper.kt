package app.crashlytics

import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.codec.RetryContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.renrania.videodownloaderfor.tiktoknowatermark.App
import config.AppConfig
import core.SettingsCache
import di.AppComponent
import diff.DiffRange
import flags.FeatureFlags
import logs.LogStore
import media.RetryState
import media.TimeSync
import org.json.JSONObject
import playback.CancelledException
import policy.RetryDecision
import session.SessionLimits
import settings.CrashSettings
import settings.SettingsTransform
import java.io.FileNotFoundException
import java.io.IOException

class CrashlyticsHelper : ErrorThrower, Loadable, Continuation<Any?, Any?>, AnalyticsLogger, LogStore, SettingsTransform {

    companion object {
        @JvmField
        var instance: CrashlyticsHelper? = null

        // Finds the changed range between two strings after their common prefix and suffix.
        @JvmStatic
        fun diff(first: String, second: String): DiffRange {
            // Called with the shorter string first, the result keeps start but swaps removed and
            // added, so it is read from the longer side.
            if (first.length > second.length) {
                val swapped = diff(second, first)
                return DiffRange(swapped.start, swapped.removed, swapped.added)
            }
            var end = second.length - 1
            val lengthDelta = second.length - first.length
            var prefix = 0
            // prefix stops before end, so the prefix and suffix scans never claim the same
            // character twice.
            while (prefix < end && prefix < first.length && first[prefix] == second[prefix]) {
                prefix++
            }
            // The suffix scan walks both strings from the end, with first shifted back by the
            // length difference.
            while (end - lengthDelta >= prefix && first[end - lengthDelta] == second[end]) {
                end--
            }
            end++
            val changed = end - prefix
            // For "abc" and "abXYc", prefix is 2 and end becomes 4, so 2 chars are changed: 0
            // removed and 2 added.
            return DiffRange(prefix, changed, changed - lengthDelta)
        }

        @JvmStatic
        fun defaultSettings(config: AppConfig): CrashSettings {
            val sessionLimits = SessionLimits(8, 4)
            val featureFlags = FeatureFlags(true, false, false)
            // Defaults expire one hour from now.
            val expiresAt = System.currentTimeMillis() + 3600000
            return CrashSettings(expiresAt, sessionLimits, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun getAppComponent(): AppComponent {
            return App.appComponent
        }

        @JvmStatic
        fun fallbackFor(context: RetryContext, state: RetryState): RetryDecision? {
            val error = state.error as IOException?
            if (error is InvalidResponseException) {
                val code = error.responseCode
                // Only these HTTP codes pick a fallback; a 1 is preferred for five minutes, then a
                // 2 for one minute.
                if (code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503) {
                    if (context.isAvailable(1)) {
                        return RetryDecision(1, 300000L)
                    }
                    if (context.isAvailable(2)) {
                        return RetryDecision(2, 60000L)
                    }
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun retryDelayFor(state: RetryState): Long {
            var error: Throwable? = state.error as IOException?
            if (error !is CancelledException && error !is FileNotFoundException && error !is CleartextBlockedException && error !is UnexpectedLoadException) {
                val defaultReason = SourceException.defaultReason
                while (true) {
                    if (error == null) {
                        // Delay grows by one second per error, capped at five seconds: the third
                        // error waits 2000 ms.
                        return Math.min((state.errorCount - 1) * 1000, 5000).toLong()
                    }
                    // Reason 2008 found anywhere in the cause chain stops retries, like the listed
                    // exception types.
                    if (error is SourceException && error.reason == 2008) {
                        break
                    }
                    error = error.cause
                }
            }
            // This value means no retry.
            return -9223372036854775807L
        }
    }

    override fun closeLog() {
    }

    override fun getLogText(): String? {
        return null
    }

    @Throws(IOException::class)
    override fun load() {
        // The outer lock lets only one thread load, and valueLock keeps readers from seeing
        // offsetMs without initialized.
        synchronized(TimeSync.lock) {
            val valueLock = TimeSync.valueLock
            synchronized(valueLock) {
                if (TimeSync.initialized) {
                    return
                }
            }
            // The timestamp is loaded outside valueLock, so readers of the flag are not blocked by
            // the I/O.
            val offset = TimeSync.loadTimestamp()
            synchronized(valueLock) {
                TimeSync.offsetMs = offset
                TimeSync.initialized = true
            }
        }
    }

    override fun cancelLoad() {
    }

    override fun writeToLog(timestamp: Long, message: String?) {
    }

    override fun buildFromJson(config: AppConfig, json: JSONObject?): CrashSettings {
        return defaultSettings(config)
    }

    fun getSettingsCache(context: Context): SettingsCache {
        // Double-checked: the unsynchronized read skips the lock once an instance exists.
        val cached: SettingsCache? = SettingsCache.instance
        if (cached != null) {
            return cached
        }
        synchronized(this) {
            var current: SettingsCache? = SettingsCache.instance
            if (current == null) {
                current = SettingsCache(context, SettingsCache.defaultOptions)
                SettingsCache.instance = current
            }
            return current
        }
    }

    fun minRetryCount(dataType: Int): Int {
        // Data type 7 needs at least 6 retries; all others need 3.
        return if (dataType == 7) 6 else 3
    }

    override fun maybeThrowError() {
    }

    /**
     * A failed settings fetch is only logged, and the continuation always yields null.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    override fun logEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }
}
