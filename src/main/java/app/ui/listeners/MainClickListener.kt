/*
 * Click handler for the main screen. Type 0 slides the drawer in from the start edge, which
 * follows layout direction. Any other type calls into the activity.
 */
package app.ui.listeners

import android.view.View
import androidx.core.view.GravityCompat
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity

class MainClickListener(val activity: MainActivity, val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                activity.binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            else -> activity.openTikTok()
        }
    }
}
