/*
 * Shows the first-run consent screen and turns its buttons into consent decisions on the shared
 * AppOpenAdManager taken from the app component. Accept calls consentAccept and decline calls
 * consentDenied, each before the click is handed to ConsentClickListener. The underlined info text
 * opens the manager's privacy options form. Unless the default locale tag is exactly "ru-RU", an
 * app-open ad is also loaded, and dismissing it records a denial. navigateToMain is the exit from
 * this screen to MainActivity.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.text.style.URLSpan
import androidx.appcompat.app.AppCompatActivity
import ads.AppOpenAdManager
import app.crashlytics.CrashlyticsHelper
import app.ui.listeners.ConsentClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.ActivityConsentBinding
import java.util.Locale

class ConsentActivity : AppCompatActivity() {

    var appOpenAd : com.velvovik.internal.impl.AppOpenAdImpl? = null

    val lazyValue: Lazy<AppOpenAdManager> = lazy {
        CrashlyticsHelper.getAppComponent().adManagerProvider.get()
    }

    lateinit var manager: AppOpenAdManager

    val prefs by lazy { getSharedPreferences("SHARED_PREF", MODE_PRIVATE) }

    private val binding by viewBinding(ActivityConsentBinding::bind)

    /**
     * linkColor is set before super because the superclass applies the link colour and turns on an
     * underline. Underline is switched off after super so that call cannot turn it back on.
     */
    class URLSpanNoUnderline protected constructor() : URLSpan(null as String?) {
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.BLACK
            super.updateDrawState(ds);
            ds.isUnderlineText = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manager is assigned before super.onCreate, so the lateinit field is set before any
        // later step of onCreate uses it.
        manager = CrashlyticsHelper.getAppComponent().adManagerProvider.get()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)

        val defaultLang: String = Locale.getDefault().toLanguageTag()

        // The full tag is compared, so "ru" alone or "ru-BY" still loads the ad; only "ru-RU"
        // skips it.
        if (defaultLang != "ru-RU") {

            appOpenAd = com.velvovik.internal.impl.AppOpenAdImpl(manager)
                .apply {
                    onAdDismissed = {
                        this@ConsentActivity.manager.consentDenied(this@ConsentActivity)
                    }
                    load(this@ConsentActivity, null)
                }

        }

        binding.consentInfo.paintFlags = binding.consentInfo.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The consent decision is recorded on the manager before ConsentClickListener handles the
        // same click.
        binding.declineButton.setOnClickListener {

            manager.consentDenied(this@ConsentActivity)
            ConsentClickListener(this, 0).onClick(it)
        }

        binding.consentInfo.setOnClickListener { this.manager.showPrivacyOptionsForm(this) }

        binding.consentContinueButton.setOnClickListener {
            manager.consentAccept(this@ConsentActivity)
            ConsentClickListener(this, 0).onClick(it)
        }

    }

    companion object {
        /**
         * Finishing the given activity after starting MainActivity takes the consent screen off
         * the back stack.
         */
        fun navigateToMain(activity: ConsentActivity) {
            val intent = Intent(activity, MainActivity::class.java)

            activity.startActivity(intent)
            activity.finish()
        }
    }
}
