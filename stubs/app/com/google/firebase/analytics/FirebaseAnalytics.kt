// Stand-in for Firebase Analytics (a Google service that needs the project's Firebase
// configuration, which this build does not have). getInstance gives the one instance; it sends
// nothing anywhere.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor(val context: Context) {
    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics(context.applicationContext).also { instance = it }
    }
}
