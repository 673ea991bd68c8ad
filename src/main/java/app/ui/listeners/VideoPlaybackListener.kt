package app.ui.listeners

import android.util.Log
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity
import com.google.android.exoplayer2.Player

class VideoPlaybackListener(val activity: VideoViewActivity): Player.Listener {

    /**
     * Logged on every call. Buffering shows the progress bar and ready hides it. Any other state leaves
     * visibility unchanged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        Log.d("LOG_DEBUG","onPlaybackStateChanged")
        when(playbackState) {
            Player.STATE_BUFFERING -> {
                activity.binding.progressBar.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                activity.binding.progressBar.visibility = View.GONE
            }
        }
    }

}
