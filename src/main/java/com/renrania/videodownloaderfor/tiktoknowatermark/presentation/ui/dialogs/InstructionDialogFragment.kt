/*
 * Shows a dismissible dialog with instruction steps in a horizontally scrolling list. onCreateView
 * inflates the layout, and onViewCreated reaches it through the view-binding delegate. It clears
 * the window background, wires the close control, and sets up the list with snapping and a scroll
 * listener that is handed this fragment.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.dialogs

import app.ui.list.InstructionAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.DialogInstructionBinding
import instruction.InstructionScrollListener

class InstructionDialogFragment : DialogFragment() {
    val binding: DialogInstructionBinding by viewBinding(DialogInstructionBinding::bind)
    var adapter: InstructionAdapter? = null


    val items = listOf(
        R.string.instruction_first_step,
        R.string.instruction_second_step
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_instruction, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.apply {
            setListener.setOnClickListener {
                dismiss()
            }
            rvSteps.apply {
                setHasFixedSize(true)
                layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // Inside rvSteps.apply the innermost receiver is the RecyclerView, so this sets
                // the list's adapter, not the fragment's adapter field.
                adapter = InstructionAdapter()
            }
        }

        // After each scroll or fling, the snap helper settles the list with one item centred, so
        // the steps move like pages.
        LinearSnapHelper().attachToRecyclerView(binding.rvSteps)

        // The listener gets this fragment rather than the list itself.
        binding.rvSteps.addOnScrollListener(InstructionScrollListener(this))
    }
}
