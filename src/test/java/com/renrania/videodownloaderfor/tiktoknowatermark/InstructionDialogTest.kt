/*
 * Opens the instruction dialog over the main activity and checks that its steps list runs
 * horizontally and holds the two instruction texts in order. It then checks that the done button
 * dismisses the dialog and removes its fragment.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.dialogs.InstructionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstructionDialogTest {
    @Test
    fun showsTheTwoStepsSideBySideAndDoneCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = InstructionDialogFragment()
        dialog.show(main.supportFragmentManager, "x")
        // Runs the pending fragment transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle()

        val steps = dialog.requireView().findViewById<RecyclerView>(R.id.rvSteps)
        assertEquals(RecyclerView.HORIZONTAL, (steps.layoutManager as LinearLayoutManager).orientation)
        val adapter = steps.adapter!!
        // Each item is created and bound through the adapter directly, so every text is read
        // whichever steps the list has laid out.
        val texts = (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(steps, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            (holder.itemView as TextView).text.toString()
        }
        assertEquals(listOf(main.getString(R.string.instruction_first_step), main.getString(R.string.instruction_second_step)), texts)

        // Held so its showing state can still be checked after the fragment is gone.
        val window = dialog.dialog!!
        dialog.requireView().findViewById<android.view.View>(R.id.setListener).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(window.isShowing)
        // The tag given to show must no longer find the fragment.
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("x"))
    }
}
