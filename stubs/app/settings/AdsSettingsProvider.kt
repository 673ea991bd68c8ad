// Stand-in for the ad SDK's global settings (part of the ad SDK stand-in, see stubs/app/AdsApi.kt):
// d sets the user's consent, 0 undefined, 1 accepted, 2 denied.
package settings

object AdsSettingsProvider {
    @JvmField
    val settings = AdsSettings()
}

class AdsSettings {
    var userConsent = 0

    fun d(status: Int) {
        userConsent = status
    }
}
