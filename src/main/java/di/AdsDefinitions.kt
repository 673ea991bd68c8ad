/*
 * Builds dependency objects on demand for a dependency scope: each AdsDefinitions instance carries
 * an integer index and, when invoked with a scope and parameters, returns the object that index
 * selects. Indexes 0 through 11 go to createExposedFunction, which wraps a resolved helper in an
 * ExposedFunction, while indexes 12 and up build configuration readers, data sources and managers
 * directly in invoke. Every constructor argument is fetched from the scope, some by type alone and
 * some by type plus a TextValue name. The scope must therefore already be able to supply those
 * values before a definition runs.
 */
package di

import android.content.Context

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.AndroidOmidManager
import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.HandleOpenUrl
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.exposure.getDeviceMaxVolume
import com.unity3d.ads.core.domain.exposure.getDeviceVolume
import com.unity3d.ads.core.domain.exposure.getScreenHeight
import com.unity3d.ads.core.domain.exposure.getScreenWidth
import com.unity3d.ads.core.domain.exposure.isFileCached
import com.unity3d.ads.core.domain.exposure.omFinishSession
import com.unity3d.ads.core.domain.exposure.omGetData
import com.unity3d.ads.core.domain.exposure.omImpression
import com.unity3d.ads.core.domain.exposure.omStartSession
import com.unity3d.ads.core.domain.exposure.openUrl
import com.unity3d.ads.core.domain.exposure.sendOperativeEvent
import com.unity3d.ads.core.domain.exposure.writeStorage
import com.unity3d.ads.core.domain.om.AndroidOmStartSession
import com.unity3d.ads.core.domain.om.GetOmData
import com.unity3d.ads.core.domain.om.OmFinishSession
import com.unity3d.ads.core.domain.om.OmImpressionOccurred
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient

import scopes.DependencyScope

import parameters.InjectionParameters

import values.TextValue

// Each instance stands for one dependency definition; the index picks what invoke creates.
class AdsDefinitions(val index: Int) : (DependencyScope, InjectionParameters) -> Any {
    /**
     * Shared instances whose numbers must match the when branches in invoke and
     * createExposedFunction. Changing a number here without changing its branch returns a
     * different object; for example, storageManager is 29 and is only reached through invoke's
     * else branch.
     */
    companion object {
        val isFileCached = AdsDefinitions(0)
        val omStartSession = AdsDefinitions(1)
        val omFinishSession = AdsDefinitions(2)
        val omImpression = AdsDefinitions(3)
        val omGetData = AdsDefinitions(4)
        val deviceVolume = AdsDefinitions(5)
        val deviceMaxVolume = AdsDefinitions(6)
        val screenHeight = AdsDefinitions(7)
        val screenWidth = AdsDefinitions(8)
        val openUrl = AdsDefinitions(9)
        val sendOperativeEvent = AdsDefinitions(10)
        val writeStorage = AdsDefinitions(11)

        /**
         * From 12 on, invoke builds the object itself instead of delegating.
         */
        val alternativeFlowReader = AdsDefinitions(12)
        val gameServerIdReader = AdsDefinitions(13)

        val analyticsDataSource = AdsDefinitions(14)
        val developerConsentDataSource = AdsDefinitions(15)
        val dynamicDeviceInfoDataSource = AdsDefinitions(16)
        val legacyUserConsentDataSource = AdsDefinitions(17)
        val lifecycleDataSource = AdsDefinitions(18)
        val localCacheDataSource = AdsDefinitions(19)
        val mediationDataSource = AdsDefinitions(20)
        val privacyDeviceInfoDataSource = AdsDefinitions(21)
        val remoteCacheDataSource = AdsDefinitions(22)
        val staticDeviceInfoDataSource = AdsDefinitions(23)
        val glInfoDataMigration = AdsDefinitions(24)
        val universalRequestDataSource = AdsDefinitions(25)
        val webviewConfigurationDataSource = AdsDefinitions(26)
        val omidManager = AdsDefinitions(27)
        val sdkPropertiesManager = AdsDefinitions(28)
        val storageManager = AdsDefinitions(29)
    }

    /**
     * Constructs a new object on every call by switching on index, and returns it typed as Any.
     * Any index not listed, including 29 and negative values, falls to the else branch and yields
     * an AndroidStorageManager.
     */
    override fun invoke(scope: DependencyScope, params: InjectionParameters): Any {
        return when(index) {
            in 0..11 -> {
                createExposedFunction(scope, params)
            }
            12 -> {
                // Kotlin evaluates arguments left to right, so the ConfigurationReader lookup runs
                // before the SessionRepository lookup.
                AlternativeFlowReader(scope.get<ConfigurationReader>(), scope.get<SessionRepository>())
            }
            13 -> {
                // JsonStorage is looked up by the name PUBLIC, a different instance from the
                // PRIVATE storage used for the legacy consent source.
                GameServerIdReader(scope.get<JsonStorage>(TextValue("PUBLIC")))
            }
            14 -> {
                AndroidAnalyticsDataSource()
            }
            15 -> {
                // Two named lookups: the rules use case for developer consent, and the PUBLIC
                // JsonStorage.
                AndroidDeveloperConsentDataSource(
                    scope.get<FlattenerRulesUseCase>(TextValue("dev_consent_privacy_rules")),
                    scope.get<JsonStorage>(TextValue("PUBLIC")),
                )
            }
            16 -> {
                AndroidDynamicDeviceInfoDataSource(
                    scope.get<Context>(),
                    scope.get<LifecycleDataSource>(),
                )
            }
            17 -> {
                // Pairs the legacy rules use case with the PRIVATE JsonStorage, whereas index 15
                // reads the PUBLIC one.
                AndroidLegacyUserConsentDataSource(
                    scope.get<FlattenerRulesUseCase>(TextValue("legacy_privacy_rules")),
                    scope.get<JsonStorage>(TextValue("PRIVATE")),
                )
            }
            18 -> {
                AndroidLifecycleDataSource()
            }
            19 -> {
                AndroidLocalCacheDataSource()
            }
            20 -> {
                AndroidMediationDataSource(
                    scope.get<JsonStorage>(TextValue("PUBLIC")),
                )
            }
            21 -> {
                AndroidPrivacyDeviceInfoDataSource(
                    scope.get<Context>(),
                )
            }
            22 -> {
                AndroidRemoteCacheDataSource(
                    scope.get<HttpClient>(),
                )
            }
            23 -> {
                // Takes three ByteStringDataSource instances that differ only by name, plus an
                // AnalyticsDataSource. Swapping two names would hand the constructor the wrong
                // store with no type error.
                AndroidStaticDeviceInfoDataSource(
                    scope.get<Context>(),
                    scope.get<ByteStringDataSource>(TextValue("idfi.pb")),
                    scope.get<ByteStringDataSource>(TextValue("auid.pb")),
                    scope.get<ByteStringDataSource>(TextValue("glinfo.pb")),
                    scope.get<AnalyticsDataSource>()
                )
            }
            24 -> {
                FetchGLInfoDataMigration(
                    scope.get<GetOpenGLRendererInfo>(),
                )
            }
            25 -> {
                // No type argument is written here. Kotlin infers it from the constructor's
                // parameter, and the name selects which instance of that type the scope returns.
                UniversalRequestDataSource(
                    scope.get(TextValue("universal_request.pb")),
                )
            }
            26 -> {
                WebviewConfigurationDataSource(
                    scope.get(TextValue("webview_config.pb")),
                )
            }
            27 -> {
                AndroidOmidManager()
            }
            28 -> {
                AndroidSDKPropertiesManager()
            }
            else -> {
                // Reached by index 29 and by any other value not matched above.
                AndroidStorageManager()
            }
        }
    }

    /**
     * Meant for indexes 0 to 11, which is the range invoke passes in. Any other index that reaches
     * this method lands in the else branch and returns writeStorage.
     */
    fun createExposedFunction(scope: DependencyScope, params: InjectionParameters): ExposedFunction {
        return when(index) {
            0 -> {
                isFileCached(
                    scope.get<GetIsFileCache>()
                )
            }
            1 -> {
                // Indexes 1, 2, 3 and 10 need the scope to supply an AdObject alongside the use
                // case.
                omStartSession(
                    scope.get<AndroidOmStartSession>(),
                    scope.get<AdObject>(),
                )
            }
            2 -> {
                omFinishSession(
                    scope.get<OmFinishSession>(),
                    scope.get<AdObject>(),
                )
            }
            3 -> {
                omImpression(
                    scope.get<OmImpressionOccurred>(),
                    scope.get<AdObject>(),
                )
            }
            4 -> {
                omGetData(
                    scope.get<GetOmData>(),
                )
            }
            5 -> {
                // Indexes 5 to 8 all take a DeviceInfoRepository and differ only in which exposure
                // function wraps it.
                getDeviceVolume(
                    scope.get<DeviceInfoRepository>(),
                )
            }
            6 -> {
                getDeviceMaxVolume(
                    scope.get<DeviceInfoRepository>(),
                )
            }
            7 -> {
                getScreenHeight(
                    scope.get<DeviceInfoRepository>(),
                )
            }
            8 -> {
                getScreenWidth(
                    scope.get<DeviceInfoRepository>(),
                )
            }
            9 -> {
                openUrl(
                    scope.get<HandleOpenUrl>(),
                )
            }
            10 -> {
                sendOperativeEvent(
                    scope.get<GetOperativeEventApi>(),
                    scope.get<AdObject>(),
                )
            }
            else -> {
                // Index 11 takes nothing from the scope.
                writeStorage()
            }
        }
    }
}
