/*
 * Records which instruction step is in view once the list stops scrolling, and logs it against the
 * dialog's item count.
 */
package instruction

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.dialogs.InstructionDialogFragment

/** Follows the instruction list; when it settles, the step in view is the dialog's current step. */
class InstructionScrollListener(private val dialog: InstructionDialogFragment) : RecyclerView.OnScrollListener() {
    var currentStep = 0
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // NO_POSITION comes back when no item is fully visible, as when the list rests between two
        // steps; the last recorded step is then kept.
        if (position != RecyclerView.NO_POSITION) currentStep = position
        Log.d("LOG_DEBUG", "Instruction step ${currentStep + 1} of ${dialog.items.size}")
    }
}
