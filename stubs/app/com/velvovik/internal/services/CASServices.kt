// Stand-in for the ad SDK's services registry (part of the ad SDK stand-in, see stubs/app/ads/AdsApi.kt).
package com.velvovik.internal.services

import android.app.Application
import android.content.Context

class CASServices(private val application: Application) {
    fun appContext(): Context = application

    companion object {
        /** Whether SDK debug logging is on. */
        @JvmField
        var debugMode = true
        internal val managers = HashMap<String, Any>()

        @JvmStatic
        fun forApplication(application: Application) = CASServices(application)

        /** The manager already built for this id, if any. */
        @JvmStatic
        fun findManager(managerId: String): Any? = managers[managerId]
    }
}
