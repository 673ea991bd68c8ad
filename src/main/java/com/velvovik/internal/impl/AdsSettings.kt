/*
 * Holds ad configuration values and the GDPR consent setting. Reading consent turns any negative
 * stored value into 2. Setting consent logs it in debug mode and accepts only 0, 1 or 2. An
 * accepted value goes into CASServices.privacy and is then saved under the "privacy_gdpr" key for
 * the tracked application.
 */
package com.velvovik.internal.impl

import android.util.Log
import app.ads.AdsConfig
import com.velvovik.internal.InternalAds
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.internal.services.CASServices

class AdsSettings : AdsConfig, InternalAds {

    var sessionCount = 0
    var adLoadTimeout = 0
    var privacyFlags = 0
    @JvmField
    var gdprConsent = 0
    var blockedAdvertisers: HashSet<String>? = null

    override val key: String
        get() = throw NullPointerException()

    fun getGdprConsent(): Int {
        val current = gdprConsent
        // A negative stored value, such as -1, is reported as 2.
        return if (current < 0) 2 else current
    }

    fun setGdprConsent(value: Int) {
        if (CASServices.debugMode) {
            val result = when (value) {
                0 -> "undefined"
                1 -> "accepted"
                2 -> "denied"
                else -> "$value (Invalid value ignored)"
            }
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: GDPR User consent $result")
        }
        // An out-of-range value stops after the debug log, so the privacy state and the saved key
        // keep their old value.
        if (value in 0..2) {
            CASServices.privacy.gdprConsent = value
            val appContext = (CASServices.activityTracker as ActivityTracker).application
            // Until the tracker has an application, only the in-memory privacy value changes.
            if (appContext != null) {
                try {
                    val edit = com.bumptech.glide.c_2.o(appContext).edit()
                    edit.putInt("privacy_gdpr", value)
                    edit.apply()
                } catch (e: Throwable) {
                    com.bumptech.glide.d_2.B(e, "Edit CAS Prefs failed: ", e)
                }
            }
        }
    }

}
