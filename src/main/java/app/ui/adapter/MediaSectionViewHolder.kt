/*
 * Fills one pager page with media thumbnails. bind uses the mode and the page position to choose
 * one of the passed lists. It builds a new VideoSectionAdapter or ScreenshotAdapter for that list,
 * seeds it with the list's count of selected items, and installs it on the page's RecyclerView. It
 * also manages the shared empty-state view: the view is hidden first, its text is set for videos
 * or images, and it is shown only when the chosen list is empty.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.listener.ScreenshotClickListener
import app.listener.VideoClickListener
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import app.binding.ItemMediaTypeBinding

class MediaSectionViewHolder(
    private val binding: ItemMediaTypeBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): MediaSectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemMediaTypeBinding.inflate(layoutInflater, parent, false)
            return MediaSectionViewHolder(binding)
        }
    }

    fun bind(
        lstRecordingVideos: List<VideoModel>,
        lstTrimVideos: List<VideoModel>,
        lstScreenShots: List<ScreenshotModel>,
        lstLongShots: List<ScreenshotModel>,
        lstMarkup: List<ScreenshotModel>,
        position: Int,
        mediaType: String,
        listener: VideoClickListener,
        imageListener: ScreenshotClickListener
    ) {
        // Hidden first on every bind because a recycled holder may still show the empty view left
        // from a page whose list was empty.
        binding.emptyDataView.imageLayout.visibility = View.GONE
        // position picks the page: recordings/trimmed for videos, screenshots/long shots/markup for images
        if (mediaType == AppConstants.videoFolder) {
            binding.emptyDataView.tvImage.text = itemView.context.getString(R.string.no_video)
            if (position == 0) {
                val adapter = VideoSectionAdapter(lstRecordingVideos, listener).apply {
                    // The count of items whose isSelected is true goes to the new adapter before
                    // it is attached; for example, two of five recordings selected gives 2.
                    setSelectedCount(lstRecordingVideos.filter { it.isSelected }.size)
                }
                binding.mediaTypeRecycler.adapter = adapter
                if (lstRecordingVideos.isEmpty()) binding.emptyDataView.imageLayout.visibility = View.VISIBLE
            } else {
                val adapter = VideoSectionAdapter(lstTrimVideos, listener).apply {
                    setSelectedCount(lstTrimVideos.filter { it.isSelected }.size)
                }
                binding.mediaTypeRecycler.adapter = adapter
                if (lstTrimVideos.isEmpty()) binding.emptyDataView.imageLayout.visibility = View.VISIBLE
            }
        } else {
            binding.emptyDataView.tvImage.text = itemView.context.getString(R.string.no_image)
            // Positions 0 and 1 map to screenshots and long shots; every other position, normally
            // 2, falls through to markup.
            val adapter: ScreenshotAdapter = when (position) {
                0 -> {
                    val sectionAdapter = ScreenshotAdapter(lstScreenShots, imageListener).apply {
                        setSelectedCount(lstScreenShots.filter { it.isSelected }.size)
                    }
                    if (lstScreenShots.isEmpty()) binding.emptyDataView.imageLayout.visibility = View.VISIBLE
                    sectionAdapter
                }
                1 -> {
                    val sectionAdapter = ScreenshotAdapter(lstLongShots, imageListener).apply {
                        setSelectedCount(lstLongShots.filter { it.isSelected }.size)
                    }
                    if (lstLongShots.isEmpty()) binding.emptyDataView.imageLayout.visibility = View.VISIBLE
                    sectionAdapter
                }
                else -> {
                    val sectionAdapter = ScreenshotAdapter(lstMarkup, imageListener).apply {
                        setSelectedCount(lstMarkup.filter { it.isSelected }.size)
                    }
                    if (lstMarkup.isEmpty()) binding.emptyDataView.imageLayout.visibility = View.VISIBLE
                    sectionAdapter
                }
            }
            // Assigning the adapter replaces whatever adapter a recycled holder had from an
            // earlier page.
            binding.mediaTypeRecycler.adapter = adapter
        }
    }
}
