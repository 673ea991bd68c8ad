// Stand-in for the ad SDK's show callback (AdCallback), shown-ad info (AdStatusHandler) and consent
// flow setting (ConsentFlow). Part of the ad SDK stand-in, see stubs/app/ads/AdsApi.kt.
package ads

interface AdStatusHandler

interface AdCallback {
    fun onShown(ad: AdStatusHandler)
    fun onShowFailed(message: String)
    fun onClosed()
    fun onClicked()
    fun onComplete()
}

/** The SDK's own consent flow; the app builds it disabled and runs its own consent screen. */
class ConsentFlow(val isEnabled: Boolean)
