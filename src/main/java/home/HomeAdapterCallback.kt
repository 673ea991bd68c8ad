package home

import android.content.Intent
import app.data.query.Video
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.VideoViewActivity

/** Opens a tapped video in the player, for a result, so the home screen hears when it closes. */
class HomeAdapterCallback(private val fragment: HomeFragment) {
    fun onVideoClick(video: Video) {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), VideoViewActivity::class.java).putExtra("VIDEO_PATH_VALUE", video.path),
            PLAY_VIDEO
        )
    }

    companion object {
        const val PLAY_VIDEO = 1
    }
}
