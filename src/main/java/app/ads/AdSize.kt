/*
 * Holds an ad size in density-independent units, converts it to pixels for a screen, and picks the
 * largest of three fixed standard sizes that fits inside it; equality and hashing use only width
 * and height.
 */
package app.ads

import android.content.Context
import android.util.DisplayMetrics

class AdSize(val width: Int, val height: Int, val variant: Int) {

    override fun equals(other: Any?): Boolean {
        // variant is ignored, so AdSize(320, 50, 1) equals BANNER.
        return other is AdSize && other.width == width && other.height == height
    }

    override fun hashCode(): Int {
        return width * 31 + height
    }

    override fun toString(): String {
        return "($width, $height)"
    }

    fun getHeightInPixels(context: Context): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val scale: Float = displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: a height of 50 at density 2.75
        // gives 137.5 + 0.5, so 138.
        return (height * scale + 0.5f).toInt()
    }

    fun getWidthInPixels(context: Context): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val scale: Float = displayMetrics.density
        return (width * scale + 0.5f).toInt()
    }



    companion object {
        val MEDIUM_RECTANGLE = AdSize(300, 250, 0)

        val LEADERBOARD = AdSize(728, 90, 0)

        val BANNER = AdSize(320, 50, 0)
    }

    fun findBestFit(): AdSize? {
        return when {
            // Sizes are checked from the largest down, so 400x100 fails both larger sizes and
            // yields BANNER.
            width >= MEDIUM_RECTANGLE.width && height >= MEDIUM_RECTANGLE.height -> MEDIUM_RECTANGLE
            width >= LEADERBOARD.width && height >= LEADERBOARD.height -> LEADERBOARD
            width >= BANNER.width && height >= BANNER.height -> BANNER
            else -> null
        }
    }

}
