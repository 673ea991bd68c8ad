package app.ui.listeners

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity

/**
 * Type 0 toggles fullscreen and any other value acts as back.
 */
class VideoViewClickListener(val activity: VideoViewActivity, val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                // Here wasPlaying records whether landscape was last requested. Each tap flips it,
                // swaps the fullscreen icon, and sets portrait or landscape to match.
                if(activity.wasPlaying) {
                    activity.findViewById<ImageView>(R.id.fullscreenIcon).setImageDrawable(activity.resources.getDrawable(
                        R.drawable.ic_fullscreen_disable))
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activity.wasPlaying = false
                } else {
                    activity.findViewById<ImageView>(R.id.fullscreenIcon).setImageDrawable(activity.resources.getDrawable(
                        R.drawable.ic_fullscreen_enable))
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activity.wasPlaying = true
                }
            }
            else -> activity.onBackPressed()
        }
    }
}
