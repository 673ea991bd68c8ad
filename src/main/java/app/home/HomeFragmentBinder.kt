/*
 * Builds a FragmentHomeBinding from a fragment's existing view by looking up each required child
 * by id in a fixed order, with each lookup nested under the success of the one before. The first
 * missing view stops the chain, and its resource name is reported in a NullPointerException, so
 * the binding is either complete or not made at all. requireView throws when the fragment has no
 * view yet, so this must run after the view is created.
 */
package app.home

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.FragmentHomeBinding
import app.databinding.InputAreaBinding
import com.google.android.material.textfield.TextInputEditText
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.CustomTextInputLayout
import kotlin.jvm.internal.Lambda

class HomeFragmentBinder(arity: Int) : Lambda<FragmentHomeBinding>(arity), (Fragment) -> FragmentHomeBinding {

    override fun invoke(fragment: Fragment): FragmentHomeBinding {
        val view = fragment.requireView()
        // id of the view checked last, reported when a required view is missing
        var id = 2131362026
        val button = ViewBindings.findChildViewById<Button>(view, 2131362026)
        if (button != null) {
            id = 2131362031
            val button1 = ViewBindings.findChildViewById<Button>(view, 2131362031)
            if (button1 != null) {
                id = 2131362185
                val editText = ViewBindings.findChildViewById<TextInputEditText>(view, 2131362185)
                if (editText != null) {
                    id = 2131362491
                    val inputArea = ViewBindings.findChildViewById<View>(view, 2131362491)
                    if (inputArea != null) {
                        // This child is searched inside inputArea, not the root, and its absence
                        // is reported here directly because id still holds the input area's own
                        // id.
                        if (ViewBindings.findChildViewById<ImageView>(inputArea, 2131362357) == null) {
                            val resourceName = inputArea.resources.getResourceName(2131362357)
                            throw NullPointerException("Missing required view with ID: $resourceName")
                        }
                        // The input area gets its own binding, so it must be a ConstraintLayout or
                        // this cast throws.
                        val inputAreaBinding = InputAreaBinding(inputArea as ConstraintLayout)
                        id = 2131362512
                        // This LinearLayout only has to exist; it is not kept in the binding.
                        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362512) != null) {
                            id = 2131362845
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362845)
                            if (recyclerView != null) {
                                id = 2131362980
                                val inputLayout = ViewBindings.findChildViewById<CustomTextInputLayout>(view, 2131362980)
                                if (inputLayout != null) {
                                    // The root view must be a ConstraintLayout, or this cast
                                    // throws ClassCastException instead of the missing-view error.
                                    return FragmentHomeBinding(
                                        view as ConstraintLayout,
                                        button,
                                        button1,
                                        editText,
                                        inputAreaBinding,
                                        recyclerView,
                                        inputLayout
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
