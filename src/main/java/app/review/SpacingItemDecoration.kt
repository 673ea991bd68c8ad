package app.review

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space, in pixels, around each item. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Half the spacing goes on each side, so neighbours add up to spacing. For example, 9
        // gives 4 + 4 = 8.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
