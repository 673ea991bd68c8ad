// Stand-in for the ad SDK's global settings (part of the ad SDK stand-in, see stubs/app/ads/AdsApi.kt):
// userConsent is the user's consent, 0 undefined, 1 accepted, 2 denied.
package settings

object AdsSettingsProvider {
    @JvmField
    val settings = AdsSettings()
}

class AdsSettings {
    var userConsent = 0
}
