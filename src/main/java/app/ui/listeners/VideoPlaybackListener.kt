package app.ui.listeners

import android.util.Log
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity
import com.google.android.exoplayer2.Player

class VideoPlaybackListener(val activity: VideoViewActivity): Player.Listener {

    /**
     * Logged on every call. State 2 (buffering) shows the progress bar and 3 (ready) hides it. Any other state leaves
     * visibility unchanged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        Log.d("LOG_DEBUG","onPlaybackStateChanged")
        when(playbackState) {
            2 -> {
                activity.binding.progressBar.visibility = View.VISIBLE
            }
            3 -> {
                activity.binding.progressBar.visibility = View.GONE
            }
        }
    }

}
