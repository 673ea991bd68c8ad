package app.module

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.g_2
import com.velvovik.internal.impl.h_2
import com.velvovik.internal.services.o_2
import datasource.RapidApiDataSource
import app.ads.f_2
import mediation.i_2
import javax.inject.Provider

class AppProvider(
    val module: Any,
    source: Provider<*>,
    val kind: Int
) : Provider<Any> {
    val source: Provider<*> = source

    override fun get(): Any {
        when (kind) {
            0 -> {
                val application = source.get() as Application
                i0.a_2.a
                val builder = h_2()
                builder.b = ""
                builder.d = 7
                builder.e = HashMap()
                builder.b = "YOUR_CAS_ID"
                val adTypes = arrayOf(f_2.Banner, f_2.Interstitial)
                // Resets the earlier 7 so that only the listed ad types end up in the mask.
                builder.d = 0
                for (adType in adTypes) {
                    // Each ad type adds its own bit, so the result is the OR of all of them.
                    builder.d = adType.e() or builder.d
                }
                builder.c = false
                builder.f = h0.j_2(false)
                val services = o_2.f(application)
                val context = services.b()
                // Detect whether this runs outside the application's main process
                var isSecondProcess = false
                // Any failure here is logged and treated as the main process.
                try {
                    val activityManager = context.getSystemService("activity") as? ActivityManager
                    val processes = activityManager?.runningAppProcesses
                    if (processes != null) {
                        val myPid = android.os.Process.myPid()
                        for (info in processes) {
                            if (info.pid == myPid) {
                                isSecondProcess = context.applicationInfo.processName != info.processName
                                break
                            }
                        }
                    }
                } catch (e: Throwable) {
                    com.bumptech.glide.d_2.B(e, "Check main process error:: ", e)
                }
                if (isSecondProcess) {
                    Log.d(
                        "CAS.AI",
                        "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
                    )
                    o_2.m = false
                    try {
                        i_2.L("Yandex").initMainFromSecondProcess(context)
                    } catch (e: Throwable) {
                        // Failures here are ignored
                    }
                    // A secondary process gets a light object for the ID; services are not
                    // attached and the empty-ID check is skipped.
                    return g_2(builder.b)
                }
                builder.a = services
                // Since c is false at this point, an empty ID always throws; "demo" is used only
                // when c is true.
                if (builder.b.length == 0) {
                    if (!builder.c) {
                        Log.e(
                            "CAS.AI",
                            "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                        )
                        throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                    }
                    builder.b = "demo"
                }
                // Reuses an existing manager for the same ID, so repeated calls do not build a
                // second one.
                var mediationManager: Any? = o_2.a(builder.b)
                if (mediationManager != null) {
                    if (o_2.m) {
                        Log.d("CAS.AI", "MediationManager with ID " + builder.b + " already initialized")
                    }
                } else {
                    mediationManager = com.velvovik.internal.impl.j_2(builder)
                }
                return mediationManager
            }
            1 -> {
                val context: Context = source.get() as Application
                return context.applicationContext
            }
            else -> {
                val rapidApiDataSource = source.get() as RapidApiDataSource
                return listOf(rapidApiDataSource)
            }
        }
    }
}
