/*
 * Lists the videos held in items and keeps a selection over them. Each bound row shows the author
 * and the link, coloured by whether the video is in selectedItems. While nothing is selected, taps
 * reach the callback. Long presses, and taps during a selection, go through toggle, which redraws
 * all rows and posts the selection.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.data.query.Video
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import home.HomeAdapterCallback

/**
 * The downloaded videos. A tap opens a video, or, while some are selected, changes the selection;
 * a long press starts the selection. Every change of the selection is posted.
 */
class VideoAdapter : RecyclerView.Adapter<VideoAdapter.Holder>() {
    val items = mutableListOf<Video>()
    val selectedItems = mutableListOf<Video>()
    val selectedItemsLiveData = MutableLiveData<List<Video>>()
    private var callBack: HomeAdapterCallback? = null

    fun setCallBack(callBack: HomeAdapterCallback) {
        this.callBack = callBack
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val author = view.findViewById<TextView>(R.id.videoAuthor)
        val link = view.findViewById<TextView>(R.id.videoLink)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = items[position]
        holder.author.text = video.authorUsername
        holder.link.text = video.videoUrl
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context,
            if (video in selectedItems) R.color.selectedItem else R.color.itemBackground))
        holder.itemView.setOnClickListener {
            // Example: with one video selected, tapping another video adds it, and tapping the
            // selected one empties the selection. After that, taps open videos again.
            if (selectedItems.isEmpty()) callBack?.onVideoClick(video) else toggle(video)
        }
        holder.itemView.setOnLongClickListener {
            toggle(video)
            true
        }
    }

    private fun toggle(video: Video) {
        // remove returns false for an absent video, so this one call either adds or removes.
        // Matching uses data-class equality over the five constructor fields, not id or path.
        if (!selectedItems.remove(video)) selectedItems.add(video)
        notifyDataSetChanged()
        selectedItemsLiveData.postValue(selectedItems)
    }
}
