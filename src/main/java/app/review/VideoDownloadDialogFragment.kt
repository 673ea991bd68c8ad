/*
 * Hosts fragment_progress as a dialog that the user cannot dismiss. Callers reach its progress
 * view through binding.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.FragmentProgressBinding

/** Shows the download's progress; the home screen fills it and closes it. */
class VideoDownloadDialogFragment : DialogFragment() {
    val binding by viewBinding(FragmentProgressBinding::bind)

    /**
     * attachToRoot is false because the fragment adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before the dialog exists, so neither a back press nor an
        // outside touch can close it.
        isCancelable = false
    }
}
