/*
 * Builds the rating prompt as an AlertDialog whose three buttons each record a choice in the
 * private SHARED_PREF preferences. apply writes asynchronously, so the dialog closes without
 * waiting for the disk.
 */
package app.review

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.R

/**
 * Asks for a rating. Rate opens the app's store page and Never stop the question
 * (NEVER_SHOW_REVIEW_DIALOG = false); Later asks again after the home screen's interval (LAST_VISIT).
 */
class RateAppDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Later is the only choice that records a time; it stores the value in epoch milliseconds
        // under LAST_VISIT.
        val prefs = requireContext().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                prefs.edit().putBoolean("NEVER_SHOW_REVIEW_DIALOG", false).apply()
                // The app_link string is opened with ACTION_VIEW. If no installed app can handle
                // that URI, startActivity throws ActivityNotFoundException.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link))))
            }
            .setNeutralButton(R.string.rate_later) { _, _ ->
                prefs.edit().putLong("LAST_VISIT", System.currentTimeMillis()).apply()
            }
            .setNegativeButton(R.string.rate_never) { _, _ ->
                prefs.edit().putBoolean("NEVER_SHOW_REVIEW_DIALOG", false).apply()
            }
            .create()
    }
}
