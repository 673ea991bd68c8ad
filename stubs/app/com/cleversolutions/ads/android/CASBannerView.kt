// Stand-in for the ad SDK's banner view (part of the ad SDK stand-in, see stubs/app/ads/AdsApi.kt). It
// takes its size and stays empty: there is no ad to show.
package com.cleversolutions.ads.android

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ads.AdSize

class CASBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var size: AdSize? = null
        private set

    fun setSize(newSize: AdSize) {
        size = newSize
    }
}
