package app.ui.listeners

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity
import settings.AdsSettingsProvider
import java.util.Locale

/**
 * Chosen by type: 0 records consent and moves on, 1 opens the privacy policy in an external
 * viewer, and any other value opens ConsentSettingsActivity.
 */
class ConsentClickListener(val activity: ConsentActivity, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The decline button records a denial (2), any other button consent (1).
                val status = if (v?.id == R.id.declineButton) 2 else 1
                AdsSettingsProvider.settings.userConsent = status
                val preferencesEditor: SharedPreferences.Editor =
                    activity.prefs.edit()
                // The shown flag is saved before any form or ad appears, so it stays set even if
                // the user leaves mid-flow.
                preferencesEditor.putBoolean("consent_form_shown", true)
                preferencesEditor.apply()
                val isRuLanguage = Locale.getDefault().toLanguageTag() == "ru-RU"
                val appOpenAd: com.velvovik.internal.impl.AppOpenAdImpl? = activity.appOpenAd
                val adapter = appOpenAd?.adapter
                // The manager path runs when the default locale tag is exactly "ru-RU", or the
                // app-open ad, its adapter or the adapter's loaded ad is null. The null checks come
                // first, so the cast only runs on a non-null adapter.
                if (isRuLanguage || appOpenAd == null || adapter == null || (adapter as com.velvovik.adapters.admob.AdMobAppOpenAd).appOpenAd == null
                ) {
                    activity.manager.showAd(activity, ConsentAdCallback(activity, 1))
                } else {
                    appOpenAd.show(activity)
                }
            }

            1 -> activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://privacy-policy.example/")
                )
            )
            else -> activity.startActivity(
                Intent(
                    activity,
                    ConsentSettingsActivity::class.java
                )
            )
        }
    }
}
