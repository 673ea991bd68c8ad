/*
 * Shows the two instruction strings in a RecyclerView, one TextView item per step.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrania.videodownloaderfor.tiktoknowatermark.R

/** The instruction steps, one page each. */
class InstructionAdapter : RecyclerView.Adapter<InstructionAdapter.Holder>() {
    private val steps = listOf(R.string.instruction_first_step, R.string.instruction_second_step)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast requires item_instruction_step's root to be a TextView; otherwise creating a holder
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_instruction_step, parent, false) as TextView)

    override fun getItemCount() = steps.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Passing an Int makes setText look it up as a string resource.
        holder.text.setText(steps[position])
    }
}
