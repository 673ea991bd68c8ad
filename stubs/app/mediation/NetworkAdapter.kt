// Stand-in for the ad SDK's mediation-network registry (part of the ad SDK stand-in, see
// stubs/app/ads/AdsApi.kt). No network adapter is linked into this build.
package mediation

import android.content.Context

class NetworkAdapter(val network: String) {
    fun initMainFromSecondProcess(context: Context) {}

    companion object {
        @JvmStatic
        fun forNetwork(network: String) = NetworkAdapter(network)
    }
}
