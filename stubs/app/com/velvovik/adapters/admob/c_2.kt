// Stand-in for the ad SDK's app-open network adapter (part of the ad SDK stand-in, see
// stubs/app/AdsApi.kt). m is the loaded network ad; the stand-in never has one.
package com.velvovik.adapters.admob

class c_2 {
    val m: Any? = null
}
