/*
 * Watches the system clipboard while the service runs and, when the primary clip changes to text
 * containing the short-link host, posts a notification that opens MainActivity with that text as
 * an extra. onCreate registers the clip listener and onDestroy removes it, so matches are only
 * handled between those two calls. On Android O and later the listener creates the notification
 * channel before each post, because the builder posts to that channel ID.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.Log

import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity

import androidx.core.app.NotificationCompat

class ClipboardMonitorService : Service() {
    /**
     * Set in onCreate and cleared in onDestroy; the listener reads the clip through it.
     */
    private var clipboardManager: ClipboardManager? = null


    /**
     * Returning null means clients cannot bind, so the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("LOG_DEBUG", "Service created")
        clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager?.addPrimaryClipChangedListener(clipboardListener)
    }

    override fun onDestroy() {
        Log.d("LOG_DEBUG", "Service destroyed")
        clipboardManager?.removePrimaryClipChangedListener(clipboardListener)
        clipboardManager = null
        super.onDestroy()
    }

    /**
     * Returns null below API 26; its only caller runs on API 26 and later, so the non-null
     * assertion there holds.
     */
    private fun createNotificationChannel(): NotificationChannel? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Notification Channel", NotificationManager.IMPORTANCE_MAX)
            channel.description = "Notification Channel"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            // Alternating off and on durations in milliseconds: no wait, 50 on, 100 off, 50 on.
            channel.vibrationPattern = longArrayOf(0L, 50L, 100L, 50L)
            channel.enableVibration(true)
            return channel
        }
        return null
    }

    // Posts a notification that opens MainActivity with the copied link
    private val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
        Log.d("LOG_DEBUG", "onPrimaryClipChanged")
        // With no clip the safe-call chain yields null, and toString turns it into "null", which
        // fails the check below, so no notification is posted.
        val clipboardText = clipboardManager?.primaryClip?.getItemAt(0)?.coerceToText(this@ClipboardMonitorService).toString()
        if (clipboardText.contains("vm.tiktok.com/")) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = createNotificationChannel()
                notificationManager.createNotificationChannel(channel!!)
            }
            val intent = Intent(this@ClipboardMonitorService, MainActivity::class.java)
            intent.putExtra("CLIPBOARD_LAST_VALUE", clipboardText)
            intent.addFlags(0)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and swaps in the
            // newest link extra.
            val pendingIntent = PendingIntent.getActivity(this@ClipboardMonitorService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val builder = NotificationCompat.Builder(this@ClipboardMonitorService, CHANNEL_ID)
            builder.setAutoCancel(true)
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setWhen(System.currentTimeMillis())
            builder.setSmallIcon(R.drawable.ic_notification)

            builder.setContentIntent(pendingIntent)
            builder.setContentText(resources.getString(R.string.press_for_download))
            builder.setContentTitle(resources.getString(R.string.video_was_found))

            // The fixed ID 1 makes each new match replace the previous notification.
            notificationManager.notify(1, builder.build())
        }
    }

    companion object {
        /**
         * Shared by the channel and the builder so the notification lands on the channel created
         * above.
         */
        private const val CHANNEL_ID = "CHANNEL_ID"
    }
}
