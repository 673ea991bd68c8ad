/*
 * A confirmation dialog comes before sharing. newInstance stores the list in the fragment's
 * arguments, so onCreateDialog can read it back even after the fragment is recreated. The positive
 * button maps the stored paths to FileProvider content URIs and packs them into one
 * ACTION_SEND_MULTIPLE intent.
 */
package app.home

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.data.query.Video
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import java.io.File

/** Hands the chosen videos' files to a share chooser. */
class ShareDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val videos = requireArguments().getSerializable(VIDEOS) as ArrayList<Video>
        return AlertDialog.Builder(requireContext())
            .setMessage(resources.getQuantityString(R.plurals.share_videos, videos.size, videos.size))
            .setPositiveButton(R.string.app_menu_share) { _, _ -> share(videos) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun share(videos: List<Video>) {
        val context = requireContext()
        // Videos with no path are dropped, so the chooser can receive fewer files than the message
        // counted.
        val uris = videos.mapNotNull { it.path }.map {
            // getUriForFile needs a provider declared with this authority (the package name plus
            // .files) that covers the file's folder; otherwise it throws.
            FileProvider.getUriForFile(context, context.packageName + ".files", File(it))
        }
        // The read-permission flag lets the receiving app open the content URIs.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("video/mp4")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(uris))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.app_menu_share)))
    }

    companion object {
        private const val VIDEOS = "VIDEOS"

        /** The list is copied, so the caller may clear its own afterwards. */
        fun newInstance(videos: List<Video>) = ShareDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(VIDEOS, ArrayList(videos)) }
        }
    }
}
