/*
 * Draws one video thumbnail and turns taps into selection events, the same way
 * ScreenshotViewHolder does for screenshots. bind has Glide load a thumbnail from the file at
 * videoPath, switches the checkbox and placeholder view as a pair, restores the model's checked
 * state, and attaches handlers. A tap toggles the checkbox and then calls onVideoItemClick; a long
 * press calls onVideoLongPress.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import app.listener.VideoClickListener
import com.bumptech.glide.Glide
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import java.io.File
import app.binding.ThumbnailItemBinding

class VideoViewHolder(private val binding: ThumbnailItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): VideoViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ThumbnailItemBinding.inflate(layoutInflater, parent, false)
            return VideoViewHolder(binding)
        }

        private fun handleClick(
            holder: VideoViewHolder,
            videoClickListener: VideoClickListener,
            position: Int,
            item: VideoModel,
            it: View?
        ) {
            // Toggling the checkbox first means its on-screen state has already flipped by the
            // time the listener runs.
            holder.binding.checkBox.performClick()
            videoClickListener.onVideoItemClick(position, item)
        }

        private fun handleLongClick(
            videoClickListener: VideoClickListener,
            position: Int,
            item: VideoModel,
            it: View?
        ): Boolean {
            videoClickListener.onVideoLongPress(position, item)
            // Returning true consumes the long press, so no ordinary click follows on release.
            return true
        }
    }

    fun bind(
        item: VideoModel,
        videoClickListener: VideoClickListener,
        position: Int,
        selectedCount: Int
    ) {
        // checkboxes are shown while any item is selected
        if (selectedCount > 0) {
            // Unlike screenshots, the placeholder view here is visible only outside selection
            // mode, and the checkbox takes its place while any item is selected.
            binding.checkBox.visibility = View.VISIBLE
            binding.placeholder.visibility = View.GONE
        } else {
            binding.checkBox.visibility = View.GONE
            binding.placeholder.visibility = View.VISIBLE
        }
        itemView.apply {
            // Glide shows ic_image_icon while the thumbnail for videoPath loads.
            Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_image_icon))
                .load(Uri.fromFile(File(item.videoPath)))
                .into(binding.imageView)

            // Reset on every bind so that a recycled row never keeps the previous video's checked
            // state.
            binding.checkBox.isChecked = item.isSelected
            setOnClickListener { handleClick(this@VideoViewHolder, videoClickListener, position, item, it) }
            setOnLongClickListener {
                handleLongClick(videoClickListener, position, item, it)
            }
        }
    }

}
