/*
 * Builds SDK-level dependencies by delegating to a KoinModule. Each instance pairs that module
 * with an index, and invoke calls the module factory the index selects, passing it arguments
 * fetched from the scope. Indexes 0 to 7 map to single factories, and every other index goes to
 * createCoroutineScope.
 */
package di

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

import coroutines.SdkCoroutineScope

import scopes.DependencyScope

import parameters.InjectionParameters

import values.TextValue

// Each instance stands for one definition backed by the module; the index picks which one.
class SdkDefinitions(val koinModule: KoinModule, val index: Int) : (DependencyScope, InjectionParameters) -> Any {
    override fun invoke(scope: DependencyScope, params: InjectionParameters): Any {
        return when(index) {
            0 -> {
                koinModule.gatewayCacheDataStore(
                    scope.get(TextValue("gateway_cache.pb"))
                )
            }
            1 -> {
                koinModule.measurementService(
                    scope.get<Context>(),
                    scope.get<ISDKDispatchers>()
                )
            }
            // One branch serves two indexes: 2 returns the default dispatcher and 5 the IO
            // dispatcher.
            2, 5 -> {
                if (index == 2) koinModule.defaultDispatcher() else koinModule.ioDispatcher()
            }
            3 -> {
                koinModule.topicsService(
                    scope.get<Context>(),
                    scope.get<ISDKDispatchers>()
                )
            }
            4 -> {
                koinModule.provideHttpClient(
                    scope.get<ConfigFileFromLocalStorage>(),
                    scope.get<AlternativeFlowReader>(),
                    scope.get<ISDKDispatchers>(),
                    scope.get<SendDiagnosticEvent>(),
                    scope.get<Context>(),
                )
            }
            6 -> {
                koinModule.sdkDispatchers()
            }
            7 -> {
                koinModule.sdkMetrics()
            }
            else -> {
                // Reached for 8, 9 and any other index outside 0..7, including negative values.
                createCoroutineScope(scope, params)
            }
        }
    }

    fun createCoroutineScope(scope: DependencyScope, params: InjectionParameters): SdkCoroutineScope {
        // Resolved once before branching, because all three coroutine scopes take it. The sdk and
        // public_job values are looked up by name, with their types inferred from the module
        // functions' parameters.
        val sdkDispatchers = scope.get<ISDKDispatchers>()
        // Index 8 gives the init scope, 9 the load scope, and any other value, such as 10, the
        // show scope.
        return when (index) {
            8 -> koinModule.initCoroutineScope(sdkDispatchers, scope.get(TextValue("sdk")), scope.get(TextValue("public_job")))
            9 -> koinModule.loadCoroutineScope(sdkDispatchers, scope.get(TextValue("sdk")), scope.get(TextValue("public_job")))
            else -> koinModule.showCoroutineScope(sdkDispatchers, scope.get(TextValue("sdk")), scope.get(TextValue("public_job")))
        }
    }
}
