/*
 * Draws one screenshot thumbnail and turns taps into selection events. bind loads the image file
 * through Glide with an icon placeholder, shows the checkbox only when the section has selections,
 * mirrors the model's isSelected flag, and attaches click and long-press handlers. A tap first
 * toggles the checkbox and then notifies the listener with the position and model, while a long
 * press only notifies the listener.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import app.listener.ScreenshotClickListener
import com.bumptech.glide.Glide
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import java.io.File
import app.binding.ThumbnailItemBinding

class ScreenshotViewHolder(private val binding: ThumbnailItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): ScreenshotViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ThumbnailItemBinding.inflate(layoutInflater, parent, false)
            return ScreenshotViewHolder(binding)
        }

        private fun handleClick(
            holder: ScreenshotViewHolder,
            screenShotClickListener: ScreenshotClickListener,
            position: Int,
            item: ScreenshotModel,
            it: View?
        ) {
            // performClick toggles the checkbox's checked state on screen and fires any listener
            // set on it, before the outside listener hears of the tap.
            holder.binding.checkBox.performClick()
            screenShotClickListener.onScreenshotClick(position, item)
        }

        private fun handleLongClick(
            screenShotClickListener: ScreenshotClickListener,
            position: Int,
            item: ScreenshotModel,
            it: View?
        ): Boolean {
            screenShotClickListener.onScreenshotLongPress(position, item)
            // Returning true consumes the long press, so no ordinary click follows on release.
            return true
        }
    }

    fun bind(
        item: ScreenshotModel,
        screenShotClickListener: ScreenshotClickListener,
        position: Int,
        selectedCount: Int
    ) {
        // For screenshots the placeholder view is hidden on every bind, and Glide's placeholder
        // drawable stands in while the image loads.
        binding.placeholder.visibility = View.GONE
        // checkboxes are shown while any item is selected
        if (selectedCount > 0)
            binding.checkBox.visibility = View.VISIBLE
        else
            binding.checkBox.visibility = View.GONE
        itemView.apply {
            // ic_image_icon is shown in the image view while the file at screenshotPath is
            // loading.
            Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_image_icon))
                .load(Uri.fromFile(File(item.screenshotPath)))
                .into(binding.imageView)

            // Reset on every bind so that a recycled row never keeps the previous item's checked
            // state.
            binding.checkBox.isChecked = item.isSelected
            setOnClickListener { handleClick(this@ScreenshotViewHolder, screenShotClickListener, position, item, it) }
            setOnLongClickListener {
                handleLongClick(screenShotClickListener, position, item, it)
            }
        }
    }
}
