package app.ui

import android.content.Context
import android.view.KeyEvent
import android.widget.CompoundButton

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.settings.SettingsActivity

/**
 * The target is a SettingsActivity (the mode no longer changes that); another type throws
 * ClassCastException.
 */
class CheckedChangeListener(val target: KeyEvent.Callback, val mode: Int) : CompoundButton.OnCheckedChangeListener {

	override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
		when (mode) {
			else -> {
				(target as SettingsActivity).apply {
					// The new checked state is saved as the FAST_DOWNLOAD_MODE flag in
					// SHARED_PREF, and apply() writes it asynchronously.
					applicationContext.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
						.putBoolean("FAST_DOWNLOAD_MODE", isChecked)
						.apply()
				}
			}
		}
	}
}
