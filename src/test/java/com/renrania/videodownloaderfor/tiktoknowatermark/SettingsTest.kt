package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.settings.SettingsActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)

    private fun launch() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private fun SettingsActivity.fastSwitch() = findViewById<SwitchCompat>(R.id.fastDownloadSwitch)

    @Test
    fun fastDownloadStartsOnAndRowTapOrToggleStoresTheNewValue() {
        val settings = launch()
        assertTrue(settings.fastSwitch().isChecked)

        settings.findViewById<View>(R.id.settingsContainer).performClick()
        assertFalse(prefs.getBoolean("FAST_DOWNLOAD_MODE", true))
        assertFalse("stored value is shown on next visit", launch().fastSwitch().isChecked)

        settings.fastSwitch().toggle()
        assertTrue(prefs.getBoolean("FAST_DOWNLOAD_MODE", false))
    }

    @Test
    fun consentButtonOpensConsentSettings() {
        val settings = launch()
        settings.findViewById<View>(R.id.consentBtn).performClick()
        assertEquals(ConsentSettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
