/*
 * Gathers one-line static wrappers around newer Android framework calls. They cover
 * notification-channel lookup and creation, a StrictMode detector, non-exported receiver
 * registration, turning off the focus highlight, BitmapFactory color-space fields and a job
 * storage constraint. Each wrapper takes the platform object, applies one call or field write, and
 * returns the result where there is one.
 */
package com.unity3d.services.core.misc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.view.View;

/**
 * Static wrappers around platform calls from newer API levels.
 */
public abstract
class AndroidApiCompat {
    public static NotificationChannel getFallbackNotificationChannel(NotificationManager manager) {
        // NotificationManager returns null here if no channel with this fixed id has been created
        // yet.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackNotificationChannel(String notificationChannelName) {
        // Uses the same fixed id as the lookup above, so a channel made here is the one that
        // getFallbackNotificationChannel later finds; it gets default importance.
        return new NotificationChannel("fcm_fallback_notification_channel", notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createNotificationChannel(String notificationChannelId, String notificationChannelName) {
        // Unlike the fallback channel, this one takes a caller-chosen id and low importance, so
        // its notifications make no sound.
        return new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void doNothing() {
        // empty
    }

    public static void registerReceiver(Context context, receiver.DynamicReceiver broadcastReceiver, IntentFilter intentFilter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system.
        context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void disableDefaultFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options opts) {
        opts.inPreferredColorSpace = null;
    }

    /**
     * The decoder reads this field before decoding, whereas the two out fields cleared below are
     * results that it writes.
     */
    public static void setPreferredColorSpace(BitmapFactory.Options opts, ColorSpace value) {
        opts.inPreferredColorSpace = value;
    }

    public static void clearOutColorSpace(BitmapFactory.Options opts) {
        opts.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options opts) {
        opts.outConfig = null;
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder) {
        // A job built with this waits until the device is no longer in a low-storage state.
        builder.setRequiresStorageNotLow(true);
    }
}
