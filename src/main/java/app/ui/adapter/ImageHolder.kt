/*
 * Binds an image file as a thumbnail with an optional selection checkbox and reports taps with the
 * file's content URI, a position and the checked state. Selection is held by the caller: bind
 * reads the selected URI list to set the checkbox, and a tap toggles the checkbox, then reports
 * its new state so the owner can update that list.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbnailItemBinding
import app.util.AppConstants
import app.util.StorageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.AllImageModel

class ImageHolder(private val binding: ThumbnailItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: AllImageModel,
        listener: (Uri, Int, Boolean) -> Unit,
        position: Int,
        mediaType: String,
        lstSelectedImages: List<Uri>
    ) {
        // The file path is turned into a URI before the lookup, so the selection list has to hold
        // URIs built the same way; the state is set even when the checkbox is hidden.
        binding.checkBox.isChecked = lstSelectedImages.contains(
            StorageUtils.getUriForFile(
                item.imagePath,
                itemView.context
            )
        )
        Glide.with(itemView).applyDefaultRequestOptions(
            RequestOptions().placeholder(R.drawable.ic_image_icon))
            .load(item.imagePath)
            .into(binding.thumbnail)
        // Only the video type shows the overlay and only the multi-image type shows the checkbox;
        // the image type and any other value hide both.
        if (mediaType == AppConstants.videoFolder){
            binding.overlay.visibility = View.VISIBLE
            binding.checkBox.visibility = View.GONE
        }else if (mediaType == AppConstants.imageFolder){
            binding.overlay.visibility = View.GONE
            binding.checkBox.visibility = View.GONE
        }else if (mediaType == AppConstants.multiImage){
            binding.overlay.visibility = View.GONE
            binding.checkBox.visibility = View.VISIBLE
        }else {
            binding.overlay.visibility = View.GONE
            binding.checkBox.visibility = View.GONE
        }

        itemView.setOnClickListener {
            onItemClick(lstSelectedImages, this, listener, item, position, it)
        }
    }


    /**
     * The checkbox state at tap time picks the branch: with 20 selected, an already checked item
     * still takes the second branch, so it can be unchecked.
     */
    private fun onItemClick(
        lstSelectedImages: List<Uri>,
        holder: ImageHolder,
        listener: (Uri, Int, Boolean) -> Unit,
        item: AllImageModel,
        position: Int,
        view: View
    ) {
        // Past 20 selected images an unchecked item is not toggled and is reported with position -1
        if (lstSelectedImages.size > 19 && holder.binding.checkBox.isChecked.not()) {
            listener(
                StorageUtils.getUriForFile(
                    item.imagePath,
                    holder.itemView.context
                )!!,
                -1,
                holder.binding.checkBox.isChecked
            )
        } else {
            // performClick toggles the checkbox first, so the listener receives the state after
            // the tap, for example true for an item that was unchecked.
            holder.binding.checkBox.performClick()
            listener(
                StorageUtils.getUriForFile(item.imagePath, holder.itemView.context)!!,
                position,
                holder.binding.checkBox.isChecked
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup): ImageHolder {
            val binding = ThumbnailItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ImageHolder(binding)
        }
    }
}
