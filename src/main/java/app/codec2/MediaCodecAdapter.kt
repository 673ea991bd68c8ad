/*
 * Derives an adaptive banner AdSize whose width is the screen width in dp. Height comes from an
 * external call; if that throws anything, a local fallback picks a height from width tiers, capped
 * by a share of the screen height.
 */
package app.codec2

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import app.ads.AdSize
import kotlin.math.roundToInt

class MediaCodecAdapter {

    companion object {
        @JvmStatic
        fun calculateBannerSize(context: Context): AdSize {
            // An Activity is kept so its window metrics are used; any other context is
            // replaced by the application context.
            val context = context as? Activity ?: context.applicationContext ?: context
            // An Activity's default display fills a fresh DisplayMetrics; other contexts use their
            // resource metrics.
            val metrics = if (context is Activity) {
                DisplayMetrics().also { context.windowManager.defaultDisplay.getMetrics(it) }
            } else context.resources.displayMetrics
            // Width in dp: for example, 1080 px at density 2.625 gives 411.4, which rounds to 411.
            val width = (metrics.widthPixels / metrics.density).roundToInt()
            val height = try {
                com.bumptech.glide.c_2.m(context, width)
            } catch (e: Throwable) {
                val m = context.resources.displayMetrics
                val screenHeight: Int
                val scaledWidth = width * m.density
                // A dp width that maps back narrower than the reported width keeps heightPixels.
                // Otherwise the long side is the height when the scaled width lies nearer the
                // short side, else the short side is.
                screenHeight = if (scaledWidth < m.widthPixels) {
                    m.heightPixels
                } else {
                    val screenWidth = minOf(m.widthPixels, m.heightPixels)
                    val maxWidth = maxOf(m.widthPixels, m.heightPixels)
                    if (scaledWidth - screenWidth < (maxWidth - screenWidth) / 2) maxWidth else screenWidth
                }
                // This is 15% of the screen height in dp, capped at 90: 2340 px / 2.625 × 0.15 ≈
                // 134, so 90.
                val safeBar = minOf(90, (screenHeight / m.density * 0.15f).roundToInt())
                val calculatedHeight = when {
                    width > 655 -> (width / 728f * 90).roundToInt()
                    width > 632 -> 81
                    width > 526 -> (width / 468f * 60).roundToInt()
                    width > 432 -> 68
                    else -> (width / 320f * 50).roundToInt()
                }
                // Width 411 gives 411/320 × 50 ≈ 64, and min(64, 90) then max with 50 yields 64.
                // The floor of 50 wins over a smaller safeBar.
                maxOf(minOf(calculatedHeight, safeBar), 50)
            }
            return AdSize(width, height, 2)
        }
    }
}
