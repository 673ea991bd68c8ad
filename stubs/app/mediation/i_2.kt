// Stand-in for the ad SDK's mediation-network registry (part of the ad SDK stand-in, see
// stubs/app/AdsApi.kt). No network adapter is linked into this build.
package mediation

import android.content.Context

class i_2(val network: String) {
    fun initMainFromSecondProcess(context: Context) {}

    companion object {
        @JvmStatic
        fun L(network: String) = i_2(network)
    }
}
