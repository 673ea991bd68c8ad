/*
 * Builds SDK objects on request: one class covers thirty cases, and each instance fixes its case
 * through classId, so the shared instances in the companion object can be passed wherever a
 * two-argument function is expected. When called, invoke casts its first argument to je.a_2 and
 * its second to ge.a_2, then branches on classId. Ids 0 to 7 construct use cases or asset loaders
 * directly, and every other id is handed to createExposedFunction. In each case, the objects a
 * constructor or exposure function needs are requested from the scope one at a time by class, in
 * two cases with a qualifier, and cast to the expected type before being passed on.
 */
package di

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader
import com.unity3d.ads.core.data.model.AdData
import com.unity3d.ads.core.data.model.AdDataRefreshToken
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.ImpressionConfig
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.om.IsOMActivated
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dependency definitions selected by [classId]: 0-7 build use cases and asset loaders,
 * 8-29 build the functions exposed to the ad viewer.
 */
class ServiceLambda(@JvmField val classId: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Maps ids 8 to 28 each to one exposure function and sends every other id, 29 included, to
     * getConnectionType. Because invoke calls it for any id outside 0 to 7, an id such as 30 or -1
     * also yields getConnectionType rather than an error. Each branch requests only the
     * dependencies its exposure function takes, so changing an exposure's signature means changing
     * only its branch here.
     */
    fun createExposedFunction(scope: je.a_2, parameters: ge.a_2): ExposedFunction {
        // Exposure functions are called by full name because the instances below share their names.
        return when (classId) {
            // Ids 8 to 13 take no dependencies, so the scope is not consulted and each call
            // returns what the matching storage exposure function returns.
            8 -> com.unity3d.ads.core.domain.exposure.readStorage()
            9 -> com.unity3d.ads.core.domain.exposure.deleteStorage()
            10 -> com.unity3d.ads.core.domain.exposure.clearStorage()
            11 -> com.unity3d.ads.core.domain.exposure.getKeysStorage()
            12 -> com.unity3d.ads.core.domain.exposure.getStorage()
            13 -> com.unity3d.ads.core.domain.exposure.setStorage()
            // Ids 14 to 17 each need only the SessionRepository; for example, classId 15 fetches
            // it once and passes it to setPrivacyFsm.
            14 -> com.unity3d.ads.core.domain.exposure.getPrivacyFsm(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            15 -> com.unity3d.ads.core.domain.exposure.setPrivacyFsm(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            16 -> com.unity3d.ads.core.domain.exposure.getPrivacy(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            17 -> com.unity3d.ads.core.domain.exposure.setPrivacy(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            // The six arguments are fetched in the exact order of getAdContext's parameters
            // because they are passed positionally. AdObject is also requested by ids 22, 23, 24,
            // 26 and 28, so those branches depend on the same AdObject binding.
            18 -> com.unity3d.ads.core.domain.exposure.getAdContext(
                scope.a(null, GetAndroidAdPlayerContext::class, null) as GetAndroidAdPlayerContext,
                scope.a(null, AdData::class, null) as AdData,
                scope.a(null, ImpressionConfig::class, null) as ImpressionConfig,
                scope.a(null, AdDataRefreshToken::class, null) as AdDataRefreshToken,
                scope.a(null, IsOMActivated::class, null) as IsOMActivated,
                scope.a(null, AdObject::class, null) as AdObject
            )
            // Ids 19 and 20 read and write through the DeviceInfoRepository, which is the same
            // dependency the final getConnectionType branch uses.
            19 -> com.unity3d.ads.core.domain.exposure.getAllowedPii(
                scope.a(null, DeviceInfoRepository::class, null) as DeviceInfoRepository
            )
            20 -> com.unity3d.ads.core.domain.exposure.setAllowedPii(
                scope.a(null, DeviceInfoRepository::class, null) as DeviceInfoRepository
            )
            21 -> com.unity3d.ads.core.domain.exposure.getSessionToken(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            // Pairs the CampaignRepository with the AdObject, and the argument order must match
            // markCampaignStateShown's parameters.
            22 -> com.unity3d.ads.core.domain.exposure.markCampaignStateShown(
                scope.a(null, CampaignRepository::class, null) as CampaignRepository,
                scope.a(null, AdObject::class, null) as AdObject
            )
            23 -> com.unity3d.ads.core.domain.exposure.refreshAdData(
                scope.a(null, Refresh::class, null) as Refresh,
                scope.a(null, AdObject::class, null) as AdObject
            )
            24 -> com.unity3d.ads.core.domain.exposure.updateTrackingToken(
                scope.a(null, AdObject::class, null) as AdObject
            )
            // Unlike the diagnostic branch at id 26, this send branch takes no AdObject, only its
            // use case.
            25 -> com.unity3d.ads.core.domain.exposure.sendPrivacyUpdateRequest(
                scope.a(null, SendPrivacyUpdateRequest::class, null) as SendPrivacyUpdateRequest
            )
            26 -> com.unity3d.ads.core.domain.exposure.sendDiagnosticEvent(
                scope.a(null, SendDiagnosticEvent::class, null) as SendDiagnosticEvent,
                scope.a(null, AdObject::class, null) as AdObject
            )
            27 -> com.unity3d.ads.core.domain.exposure.incrementBannerImpressionCount(
                scope.a(null, SessionRepository::class, null) as SessionRepository
            )
            // download receives the CacheFile use case and the AdObject, in that order.
            28 -> com.unity3d.ads.core.domain.exposure.download(
                scope.a(null, CacheFile::class, null) as CacheFile,
                scope.a(null, AdObject::class, null) as AdObject
            )
            else -> com.unity3d.ads.core.domain.exposure.getConnectionType(
                scope.a(null, DeviceInfoRepository::class, null) as DeviceInfoRepository
            )
        }
    }

    /**
     * Both arguments are cast before any branch runs, so a null or mistyped argument throws even
     * for an id such as 3 that uses neither.
     */
    override fun invoke(rawScope: Any?, rawParameters: Any?): Any? {
        val scope = rawScope as je.a_2
        val parameters = rawParameters as ge.a_2
        // Every branch returns, so control never leaves the when without a result.
        when (classId) {
            0 -> {
                // CommonAwaitInitialization needs only the session repository.
                val sessionRepository = scope.a(null, SessionRepository::class, null) as SessionRepository
                return CommonAwaitInitialization(sessionRepository)
            }
            1 -> {
                // The four dependencies are requested in constructor order and passed positionally
                // to CommonInitAwaitingGetHeaderBiddingToken.
                val getHeaderBiddingToken = scope.a(null, GetHeaderBiddingToken::class, null) as GetHeaderBiddingToken
                val diagnosticEvent = scope.a(null, SendDiagnosticEvent::class, null) as SendDiagnosticEvent
                val getInitializationState = scope.a(null, GetInitializationState::class, null) as GetInitializationState
                val awaitInitialization = scope.a(null, AwaitInitialization::class, null) as AwaitInitialization
                return CommonInitAwaitingGetHeaderBiddingToken(getHeaderBiddingToken, diagnosticEvent, getInitializationState, awaitInitialization)
            }
            2 -> {
                // Fourteen dependencies are gathered one by one, in the constructor's parameter
                // order. Inserting or reordering a parameter of HandleGatewayAndroidAdResponse
                // needs the matching change in both this fetch list and the argument list below.
                val adRepository = scope.a(null, AdRepository::class, null) as AdRepository
                val androidGetWebViewContainerUseCase = scope.a(null, AndroidGetWebViewContainerUseCase::class, null) as AndroidGetWebViewContainerUseCase
                val getWebViewBridgeUseCase = scope.a(null, GetWebViewBridgeUseCase::class, null) as GetWebViewBridgeUseCase
                // The qualifier selects the "default_dispatcher" binding; requesting CoroutineDispatcher
                // without it, or with "main_dispatcher", would resolve a different dispatcher or
                // none.
                val coroutineDispatcher = scope.a(null, CoroutineDispatcher::class, he.b("default_dispatcher")) as CoroutineDispatcher
                val deviceInfoRepository = scope.a(null, DeviceInfoRepository::class, null) as DeviceInfoRepository
                val handleInvocationsFromAdViewer = scope.a(null, HandleInvocationsFromAdViewer::class, null) as HandleInvocationsFromAdViewer
                val sessionRepository = scope.a(null, SessionRepository::class, null) as SessionRepository
                val campaignRepository = scope.a(null, CampaignRepository::class, null) as CampaignRepository
                val executeAdViewerRequest = scope.a(null, ExecuteAdViewerRequest::class, null) as ExecuteAdViewerRequest
                val diagnosticEvent = scope.a(null, SendDiagnosticEvent::class, null) as SendDiagnosticEvent
                val getOperativeEventApi = scope.a(null, GetOperativeEventApi::class, null) as GetOperativeEventApi
                val getLatestWebViewConfiguration = scope.a(null, GetLatestWebViewConfiguration::class, null) as GetLatestWebViewConfiguration
                val adPlayerScope = scope.a(null, AdPlayerScope::class, null) as AdPlayerScope
                val openMeasurementRepository = scope.a(null, OpenMeasurementRepository::class, null) as OpenMeasurementRepository
                return HandleGatewayAndroidAdResponse(
                    adRepository, androidGetWebViewContainerUseCase, getWebViewBridgeUseCase, coroutineDispatcher,
                    deviceInfoRepository, handleInvocationsFromAdViewer, sessionRepository, campaignRepository,
                    executeAdViewerRequest, diagnosticEvent, getOperativeEventApi, getLatestWebViewConfiguration,
                    adPlayerScope, openMeasurementRepository
                )
            }
            // HandleInvocationsFromAdViewer has no constructor arguments, so this branch reads
            // nothing from the scope and builds a new instance on each call.
            3 -> return HandleInvocationsFromAdViewer()
            4 -> {
                // The dispatcher is requested with the "main_dispatcher" qualifier, whereas case 2
                // uses "default_dispatcher"; swapping the two strings changes which dispatcher
                // LegacyLoadUseCase receives.
                val coroutineDispatcher = scope.a(null, CoroutineDispatcher::class, he.b("main_dispatcher")) as CoroutineDispatcher
                val load = scope.a(null, Load::class, null) as Load
                val diagnosticEvent = scope.a(null, SendDiagnosticEvent::class, null) as SendDiagnosticEvent
                val getInitializationState = scope.a(null, GetInitializationState::class, null) as GetInitializationState
                val awaitInitialization = scope.a(null, AwaitInitialization::class, null) as AwaitInitialization
                val sessionRepository = scope.a(null, SessionRepository::class, null) as SessionRepository
                val adRepository = scope.a(null, AdRepository::class, null) as AdRepository
                return LegacyLoadUseCase(coroutineDispatcher, load, diagnosticEvent, getInitializationState, awaitInitialization, sessionRepository, adRepository)
            }
            // Case 5 needs only the SDK dispatchers.
            5 -> return InitializeStateNetworkError(scope.a(null, ISDKDispatchers::class, null) as ISDKDispatchers)
            // Cases 6 and 7 both take the Context and differ only in which provide function builds
            // the loader.
            6 -> return provideGetAdCacheAssetLoader(scope.a(null, Context::class, null) as Context)
            7 -> return provideGetWebViewCacheAssetLoader(scope.a(null, Context::class, null) as Context)
            else -> return createExposedFunction(scope, parameters)
        }
    }

    /**
     * Holds one shared instance for each id from 0 to 29, thirty in all. Each name matches what
     * its id builds; for example, legacyLoad is id 4 and invoking it builds LegacyLoadUseCase.
     */
    companion object {
        @JvmField val commonAwaitInitialization = ServiceLambda(0)
        @JvmField val initAwaitingHeaderBidding = ServiceLambda(1)
        @JvmField val handleGatewayAdResponse = ServiceLambda(2)
        @JvmField val handleInvocationsFromAdViewer = ServiceLambda(3)
        @JvmField val legacyLoad = ServiceLambda(4)
        @JvmField val initializeStateNetworkError = ServiceLambda(5)
        @JvmField val getAdCacheAssetLoader = ServiceLambda(6)
        @JvmField val getWebViewCacheAssetLoader = ServiceLambda(7)
        @JvmField val readStorage = ServiceLambda(8)
        @JvmField val deleteStorage = ServiceLambda(9)
        @JvmField val clearStorage = ServiceLambda(10)
        @JvmField val getKeysStorage = ServiceLambda(11)
        @JvmField val getStorage = ServiceLambda(12)
        @JvmField val setStorage = ServiceLambda(13)
        @JvmField val getPrivacyFsm = ServiceLambda(14)
        @JvmField val setPrivacyFsm = ServiceLambda(15)
        @JvmField val getPrivacy = ServiceLambda(16)
        @JvmField val setPrivacy = ServiceLambda(17)
        @JvmField val getAdContext = ServiceLambda(18)
        @JvmField val getAllowedPii = ServiceLambda(19)
        @JvmField val setAllowedPii = ServiceLambda(20)
        @JvmField val getSessionToken = ServiceLambda(21)
        @JvmField val markCampaignStateShown = ServiceLambda(22)
        @JvmField val refreshAdData = ServiceLambda(23)
        @JvmField val updateTrackingToken = ServiceLambda(24)
        @JvmField val sendPrivacyUpdateRequest = ServiceLambda(25)
        @JvmField val sendDiagnosticEvent = ServiceLambda(26)
        @JvmField val incrementBannerImpressionCount = ServiceLambda(27)
        @JvmField val download = ServiceLambda(28)
        /**
         * Id 29 has no explicit branch in createExposedFunction and reaches getConnectionType
         * through that method's else.
         */
        @JvmField val getConnectionType = ServiceLambda(29)
    }
}
