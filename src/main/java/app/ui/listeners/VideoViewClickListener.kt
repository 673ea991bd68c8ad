/*
 * Click handler for the video screen. The TOGGLE_FULLSCREEN type switches between portrait and
 * landscape, and any other type acts as the back button.
 */
package app.ui.listeners

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity

class VideoViewClickListener(val activity: VideoViewActivity, val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            VideoViewActivity.TOGGLE_FULLSCREEN -> {
                // Each tap flips isLandscape, swaps the fullscreen icon, and sets portrait or
                // landscape to match.
                if(activity.isLandscape) {
                    // The icon is looked up by id on every click, so R.id.fullscreenIcon must be
                    // in the activity's current layout. Otherwise findViewById returns null and
                    // this line throws.
                    activity.findViewById<ImageView>(R.id.fullscreenIcon).setImageDrawable(activity.resources.getDrawable(
                        R.drawable.ic_fullscreen_disable))
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // isLandscape is the only record of the current mode here; the next click
                    // reads it to choose the branch.
                    activity.isLandscape = false
                } else {
                    activity.findViewById<ImageView>(R.id.fullscreenIcon).setImageDrawable(activity.resources.getDrawable(
                        R.drawable.ic_fullscreen_enable))
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activity.isLandscape = true
                }
            }
            else -> activity.onBackPressed()
        }
    }
}
