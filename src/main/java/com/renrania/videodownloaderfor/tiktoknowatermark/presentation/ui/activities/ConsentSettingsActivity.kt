/*
 * Lets the user review consent later. The underlined info text opens the privacy options form of
 * the AppOpenAdManager from the app component. The continue button only finishes the screen, which
 * returns to whatever opened it.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities

import android.graphics.Paint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ads.AppOpenAdManager
import app.crashlytics.CrashlyticsHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.ActivityConsentSettingsBinding

class ConsentSettingsActivity : AppCompatActivity() {

    val lazyValue: Lazy<AppOpenAdManager> = lazy {
        CrashlyticsHelper.getAppComponent().adManagerProvider.get()
    }

    /**
     * Assigned at the start of onCreate, before super.onCreate, and used only by the info click
     * listener.
     */
    lateinit var consentManager: AppOpenAdManager

    val binding by viewBinding(ActivityConsentSettingsBinding::bind)

    val prefs by lazy { getSharedPreferences("SHARED_PREF", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        consentManager = CrashlyticsHelper.getAppComponent().adManagerProvider.get()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent_settings)

        // binding is first touched here, after setContentView, because the view-binding delegate
        // binds to the layout that is already inflated.
        binding.consentInfo.paintFlags = binding.consentInfo.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.consentContinueButton.setOnClickListener {
            finish()
        }

        binding.consentInfo.setOnClickListener { this.consentManager.showPrivacyOptionsForm(this) }

    }

}
