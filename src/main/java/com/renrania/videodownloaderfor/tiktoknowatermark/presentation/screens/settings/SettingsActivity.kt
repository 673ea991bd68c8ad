/*
 * Shows the settings screen and keeps its fast-download switch in step with the
 * "FAST_DOWNLOAD_MODE" flag in the "SHARED_PREF" preferences file. The flag reads as true when it
 * has never been written. The stored value is read once in onCreate, and each later toggle writes
 * straight back. The consent button opens ConsentSettingsActivity.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.ActivitySettingsBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.ConsentSettingsActivity

class SettingsActivity : AppCompatActivity() {

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.settings)
        
        val sharedPref: SharedPreferences =
            applicationContext.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
        val fastSwitch = sharedPref.getBoolean("FAST_DOWNLOAD_MODE", true)

        // The value is set before the listener is attached, so showing the stored value does not
        // trigger a write.
        binding.fastDownloadSwitch.isChecked = fastSwitch

        binding.fastDownloadSwitch.setOnCheckedChangeListener { _, isChecked ->
            val sharedPref: SharedPreferences =
                applicationContext.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new value.
            with(sharedPref.edit()) {
                putBoolean("FAST_DOWNLOAD_MODE", isChecked)
                apply()
            }
        }

        binding.consentBtn.setOnClickListener{
            val intent = Intent(this, ConsentSettingsActivity::class.java)
            intent.flags = 0
            startActivity(intent)
        }

        // Tapping anywhere in the container toggles the switch. That fires the checked-change
        // listener above, which stores the new value.
        binding.settingsContainer.setOnClickListener {
            binding.fastDownloadSwitch.performClick()
        }
    }

}
