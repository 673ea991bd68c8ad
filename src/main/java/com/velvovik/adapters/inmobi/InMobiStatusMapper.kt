/*
 * Turns InMobi request statuses into numeric error codes and builds the InMobi COPPA parameter map
 * from mediation settings, both as static companion helpers.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.services.CASSettings
import com.velvovik.mediation.MediationSettings
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode

abstract class InMobiStatusMapper {

    companion object {

        @JvmStatic
        fun toErrorCode(status: InMobiAdRequestStatus?): Int {
            // Examples: a null status or NO_FILL gives 3. NO_ERROR falls in with network and
            // server errors at 2. The token, format, auction and unknown server errors give 6, and
            // any other code gives 0.
            return when (status?.statusCode) {
                null, StatusCode.NO_FILL -> 3
                StatusCode.INTERNAL_ERROR, StatusCode.REQUEST_INVALID, StatusCode.NETWORK_UNREACHABLE,
                StatusCode.NETWORK_ERROR, StatusCode.SERVER_ERROR, StatusCode.NO_ERROR
                -> 2
                StatusCode.SERVER_ERROR_TOKEN, StatusCode.SERVER_ERROR_REQUEST_FORMAT,
                StatusCode.SERVER_ERROR_AUCTION, StatusCode.SERVER_ERROR_UNKNOWN
                -> 6
                else -> 0
            }
        }

        @JvmStatic
        fun MediationSettings.buildCoppaMap(): HashMap<String, String>? {
            return try {
                val map = HashMap<String, String>()
                // The value is "1" only when getChildDirected returns exactly true, so false and
                // null both give "0". Settings that are not CASSettings fail the cast.
                map["coppa"] = if ((this as CASSettings).getChildDirected("InMobi") == true) "1" else "0"
                map
            } catch (ignored: Throwable) {
                null
            }
        }
    }
}
