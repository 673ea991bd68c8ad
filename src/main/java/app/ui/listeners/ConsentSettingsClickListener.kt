/*
 * Click handler for the consent settings screen. Type 0 saves the consent status and the shown
 * flag, then hands off to an ad. Any other type opens the privacy policy in a browser.
 */
package app.ui.listeners

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity
import app.home.ActivityCallbacks
import settings.AdsSettingsProvider

class ConsentSettingsClickListener(
    val activity: ConsentSettingsActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A checked box records 2 and an unchecked one 1. Unlike the consent
                // screen, the value depends on user input.
                val newStatus = if(activity.binding.checkBox.isChecked) 2 else 1
                AdsSettingsProvider.settings.userConsent = newStatus
                // apply writes the preference in the background, so the ad call below does not
                // wait for disk.
                val preferencesEditor: SharedPreferences.Editor =
                    activity.prefs.edit()
                preferencesEditor.putBoolean("consent_form_shown", true)
                preferencesEditor.apply()
                // Navigation after saving is left to the ActivityCallbacks instance with type 1,
                // passed here as the ad listener.
                activity.consentManager.showAd(activity, ActivityCallbacks(activity, 1))
            }
            else -> activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://privacy-policy.example/")
                )
            )
        }
    }
}
