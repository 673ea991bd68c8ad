/*
 * Supplies three different objects through one Provider, chosen by kind: kind 0 builds or reuses a
 * mediation manager from the Application, kind 1 returns the application context, and any other
 * kind wraps a RapidApiDataSource in a list. The source provider must yield an Application for
 * kinds 0 and 1 and a RapidApiDataSource otherwise, or the cast throws ClassCastException. Kind 0
 * first fills a ManagerBuilderImpl. It then checks which process it runs in and returns a
 * ConsentFlowStub early when this is not the main process.
 */
package app.module

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.ConsentFlowStub
import com.velvovik.internal.impl.ManagerBuilderImpl
import com.velvovik.internal.services.CASServices
import datasource.RapidApiDataSource
import app.ads.AdType
import mediation.NetworkAdapter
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
                val builder = ManagerBuilderImpl()
                builder.casId = ""
                builder.adTypes = 7
                builder.extras = HashMap()
                builder.casId = "YOUR_CAS_ID"
                val adTypes = arrayOf(AdType.Banner, AdType.Interstitial)
                builder.adTypes = 0
                // adTypes is rebuilt as the bitwise OR of each listed type's flag, starting from
                // zero, so the earlier value set on the builder does not survive and a repeated
                // type would not change the result.
                for (adType in adTypes) {
                    builder.adTypes = adType.toFlag() or builder.adTypes
                }
                builder.testMode = false
                builder.consentFlow = ads.ConsentFlow(false)
                val services = CASServices.forApplication(application)
                val context = services.appContext()
                // Detect whether this runs outside the application's main process
                var isSecondProcess = false
                try {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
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
                    // Debug logging is switched off before the early return on the
                    // secondary-process path.
                    CASServices.debugMode = false
                    try {
                        NetworkAdapter.forNetwork("Yandex").initMainFromSecondProcess(context)
                    } catch (e: Throwable) {
                        // Failures here are ignored
                    }
                    // On this path builder.services is never set and no manager is built; callers
                    // get a stub carrying only the CAS ID.
                    return ConsentFlowStub(builder.casId)
                }
                builder.services = services
                // Since testMode is false at this point, an empty ID always throws; "demo" is used only
                // when testMode is true.
                if (builder.casId.length == 0) {
                    if (!builder.testMode) {
                        Log.e(
                            "CAS.AI",
                            "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                        )
                        throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                    }
                    builder.casId = "demo"
                }
                // A non-null manager found for this ID is returned as it is, so the builder's
                // settings are not applied to it; only when none is found is a new AdsManagerImpl
                // built from the builder.
                var mediationManager: Any? = CASServices.findManager(builder.casId)
                if (mediationManager != null) {
                    if (CASServices.debugMode) {
                        Log.d("CAS.AI", "MediationManager with ID " + builder.casId + " already initialized")
                    }
                } else {
                    mediationManager = com.velvovik.internal.impl.AdsManagerImpl(builder)
                }
                return mediationManager
            }
            1 -> {
                val context: Context = source.get() as Application
                // Returns the application-level context rather than the Application instance taken
                // from source.
                return context.applicationContext
            }
            else -> {
                val rapidApiDataSource = source.get() as RapidApiDataSource
                // The list always holds exactly one element, the data source taken from source.
                return listOf(rapidApiDataSource)
            }
        }
    }
}
