// Stand-in for the ad SDK's ad types (part of the ad SDK stand-in, see stubs/app/AdsApi.kt); e() is
// the type's bit in the manager's ad-type mask.
package app.ads

enum class f_2 {
    Banner, Interstitial, Rewarded;

    fun e() = 1 shl ordinal
}
