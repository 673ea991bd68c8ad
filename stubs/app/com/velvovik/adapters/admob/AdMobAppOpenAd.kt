// Stand-in for the ad SDK's app-open network adapter (part of the ad SDK stand-in, see
// stubs/app/ads/AdsApi.kt). appOpenAd is the loaded network ad; the stand-in never has one.
package com.velvovik.adapters.admob

class AdMobAppOpenAd {
    val appOpenAd: Any? = null
}
