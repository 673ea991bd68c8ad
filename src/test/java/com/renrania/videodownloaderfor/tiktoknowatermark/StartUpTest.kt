package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.SplashActivity
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import settings.AdsSettingsProvider

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun launchSplash(): SplashActivity {
        prefs.edit().putBoolean("consent_form_shown", true).commit()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun assertOpenedMain(activity: android.app.Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstLaunchAsksForConsentAndEitherButtonOpensMainAndIsRemembered() {
        for ((button, consent) in listOf(R.id.consentContinueButton to 1, R.id.declineButton to 2)) {
            prefs.edit().clear().commit()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val consentIntent = shadowOf(splash).nextStartedActivity
            assertEquals(ConsentActivity::class.java.name, consentIntent.component!!.className)
            assertTrue(splash.isFinishing)

            val screen = Robolectric.buildActivity(ConsentActivity::class.java, consentIntent).setup().get()
            screen.findViewById<View>(button).performClick()
            looper.idle()
            assertOpenedMain(screen)
            assertTrue(prefs.getBoolean("consent_form_shown", false))
            // The ad SDK gets the choice: 1 accepted, 2 denied.
            assertEquals(consent, AdsSettingsProvider.settings.userConsent)
        }
    }

    @Test
    fun laterLaunchWithoutNetworkOpensMainAtOnce() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertOpenedMain(launchSplash())
    }

    @Test
    fun laterLaunchWithNetworkOpensMainOnceWhenNoAdArrivesWithinSixSeconds() {
        for (locale in listOf(Locale.US, Locale("ru", "RU"))) {
            Locale.setDefault(locale)
            val splash = launchSplash()
            looper.idleFor(Duration.ofMillis(5900))
            assertNull(shadowOf(splash).nextStartedActivity)
            looper.idleFor(Duration.ofMillis(100))
            assertOpenedMain(splash)
            looper.idleFor(Duration.ofSeconds(20))
            assertNull("Main must open only once", shadowOf(splash).nextStartedActivity)
        }
    }

    @Test
    fun skippedSplashAdOpensMainAtOnceAndOnlyOnce() {
        prefs.edit().putBoolean("SHOW_SPLASH_INTERSTITIAL", false).commit()
        val splash = launchSplash()
        assertOpenedMain(splash)
        assertTrue(prefs.getBoolean("SHOW_SPLASH_INTERSTITIAL", false))
        looper.idleFor(Duration.ofSeconds(20))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun consentInfoLinksOpenPrivacyOptionsAndConsentSettingsContinueCloses() {
        val consent = Robolectric.buildActivity(ConsentActivity::class.java).setup().get()
        val settings = Robolectric.buildActivity(ConsentSettingsActivity::class.java).setup().get()
        for (activity in listOf(consent, settings)) {
            ShadowLog.clear()
            activity.findViewById<View>(R.id.consentInfo).performClick()
            looper.idle()
            assertTrue(ShadowLog.getLogsForTag("CAS.AI").isNotEmpty())
            assertFalse(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        assertFalse(prefs.getBoolean("consent_form_shown", false))

        settings.findViewById<View>(R.id.consentContinueButton).performClick()
        assertTrue(settings.isFinishing)
    }
}
