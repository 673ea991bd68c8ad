// Stand-in for two ad SDK helpers that the app calls under these names (part of the ad SDK stand-in,
// see stubs/app/ads/AdsApi.kt): B logs an SDK error; c_2.m is the ad network's adaptive banner height,
// which no network in this build can give, so callers use their own estimate.
package com.bumptech.glide

import android.content.Context
import android.util.Log

class d_2 {
    companion object {
        @JvmStatic
        fun B(error: Throwable, message: String, cause: Throwable) {
            Log.e("CAS.AI", message + error.javaClass.name, cause)
        }
    }
}

object c_2 {
    @JvmStatic
    fun m(context: Context, width: Int): Int = throw IllegalStateException("No ad network in this build")
}
