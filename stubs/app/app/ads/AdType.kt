// Stand-in for the ad SDK's ad types (part of the ad SDK stand-in, see stubs/app/ads/AdsApi.kt);
// toFlag() is the type's bit in the manager's ad-type mask.
package app.ads

enum class AdType {
    Banner, Interstitial, Rewarded;

    fun toFlag() = 1 shl ordinal
}
