// Stand-in for the ad SDK's entry object (part of the ad SDK stand-in, see stubs/app/AdsApi.kt).
package i0

object a_2 {
    @JvmField
    val a = Unit
}
