// Stand-in for the ad SDK's show callback (AdCallback) and shown-ad info (AdStatusHandler), under the
// names the app's code uses. Part of the ad SDK stand-in, see stubs/app/AdsApi.kt.
package h0

interface e_2

interface a_2 {
    fun g(ad: e_2)
    fun d(message: String)
    fun onClosed()
    fun f()
    fun onComplete()
}

/** The SDK's own consent flow; the app builds it disabled and runs its own consent screen. */
class j_2(val isEnabled: Boolean)
