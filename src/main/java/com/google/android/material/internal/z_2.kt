/*
 * Orders objects in one of five ways picked by the constructor's kind: views by top edge, messages
 * by their when time, views by descending ratio of minimum to measured height or width, and, for
 * any other kind, strings from index 4 onward.
 */
package com.google.android.material.internal

import android.os.Message
import android.view.View
import kotlin.math.min

class z_2(@JvmField val kind: Int) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
            0 -> {
                o1 as View
                o2 as View
                // Ascending by top edge: a view at top 10 sorts before one at top 40, since 10 -
                // 40 < 0.
                o1.top - o2.top
            }

            1 -> {
                o1 as Message
                o2 as Message

                compareValues(o1.getWhen(), o2.getWhen())
            }

            2 -> {
                o2 as View
                val secondRatio: Float =
                    o2.minimumHeight.toFloat() / o2.measuredHeight.toFloat()
                o1 as View
                val firstRatio: Float =
                    o1.minimumHeight.toFloat() / o1.measuredHeight.toFloat()
                // The arguments are swapped so larger ratios come first: ratios 0.5 for o1 and 0.8
                // for o2 give compareValues(0.8, 0.5) = 1, so o2 sorts ahead.
                compareValues(secondRatio, firstRatio)
            }

            3 -> {
                o2 as View
                val secondRatio: Float =
                    o2.minimumWidth.toFloat() / o2.measuredWidth.toFloat()
                o1 as View
                val firstRatio: Float =
                    o1.minimumWidth.toFloat() / o1.measuredWidth.toFloat()
                compareValues(secondRatio, firstRatio)
            }

            else -> {
                // Compares characters from index 4 onward, then falls back to length
                for (i in 4 until min(
                    (o1 as String).length,
                    (o2 as String).length
                )) {
                    val diff: Int = o1[i] - o2[i]
                    if (diff != 0) return if (diff < 0) -1 else 1
                }
                // If every compared character matches, the shorter string sorts first; strings of
                // length four or less compare by length alone.
                val diff: Int = o1.length - o2.length
                if (diff == 0) 0 else if (diff < 0) -1 else 1
            }
        }
    }
}
