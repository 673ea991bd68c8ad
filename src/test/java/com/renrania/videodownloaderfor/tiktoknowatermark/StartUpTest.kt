package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.Context
import android.os.Looper
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)

    @Test
    fun firstLaunchAsksForConsentAndContinueOpensMainAndIsRemembered() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consentIntent = shadowOf(splash).nextStartedActivity
        assertEquals(ConsentActivity::class.java.name, consentIntent.component!!.className)
        assertTrue(splash.isFinishing)

        val consent = Robolectric.buildActivity(ConsentActivity::class.java, consentIntent).setup().get()
        consent.findViewById<android.view.View>(R.id.consentContinueButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(consent).nextStartedActivity.component!!.className)
        assertTrue(prefs.getBoolean("consent_form_shown", false))
    }
}
