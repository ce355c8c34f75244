package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.VideoClickListener
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel

/**
 * Every row receives the same stored selection count alongside its own item position.
 */
class VideoSectionAdapter(lstVideos : List<VideoModel>, private val listener: VideoClickListener) :
    RecyclerView.Adapter<VideoViewHolder>() {

    private var videos: List<VideoModel> = lstVideos

    private var selectedCount = 0
    override fun onBindViewHolder(holder: VideoViewHolder, itemPosition: Int) {
        // selectedCount is the adapter-wide value at bind time, identical for every row.
        holder.bind(videos[itemPosition], listener, itemPosition, selectedCount)
    }

    /**
     * getItemViewType is not overridden, so every row is one type and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder.create(parent)

    override fun getItemCount() = videos.size
    /**
     * Only stores the value. Rows bound earlier keep the old count until they are rebound.
     */
    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }
}
