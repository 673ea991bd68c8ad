// Stand-in for the ad SDK's services registry (part of the ad SDK stand-in, see stubs/app/AdsApi.kt).
package com.velvovik.internal.services

import android.app.Application
import android.content.Context

class o_2(private val application: Application) {
    fun b(): Context = application

    companion object {
        /** Whether SDK debug logging is on. */
        @JvmField
        var m = true
        internal val managers = HashMap<String, Any>()

        @JvmStatic
        fun f(application: Application) = o_2(application)

        /** The manager already built for this id, if any. */
        @JvmStatic
        fun a(managerId: String): Any? = managers[managerId]
    }
}
