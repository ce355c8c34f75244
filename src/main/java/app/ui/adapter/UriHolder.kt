/*
 * Binds a media URI as a thumbnail with an optional selection checkbox, and on each tap toggles
 * the checkbox and reports the URI, position and new checked state. Selection comes from the list
 * passed into bind and is compared directly against the URI.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbnailItemBinding
import app.util.AppConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorronia.screenshotrecorder.R

class UriHolder(private val binding: ThumbnailItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: Uri,
        listener: (Uri, Int, Boolean) -> Unit,
        position: Int,
        mediaType: String,
        lstSelectedImages: List<Uri>
    ) {
        binding.checkBox.isChecked = lstSelectedImages.contains(item)
        Glide.with(itemView).applyDefaultRequestOptions(
            RequestOptions().placeholder(R.drawable.ic_image_icon))
            .load(item)
            .into(binding.thumbnail)
        // Video type shows the overlay, multi-image shows the checkbox, and every other type hides
        // both; the checked state is set regardless of visibility.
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

            // Set again on each bind so the captured item and position match the row now shown.
            itemView.setOnClickListener {
            onItemClick(this, listener, item, position, it)
        }
    }


    /**
     * There is no selection limit here; performClick runs before the listener, so it receives the
     * state after the toggle, for example false when an already selected item is tapped.
     */
    private fun onItemClick(
        holder: UriHolder,
        listener: (Uri, Int, Boolean) -> Unit,
        item: Uri,
        position: Int,
        view: View
    ) {
            holder.binding.checkBox.performClick()
            listener(item, position, holder.binding.checkBox.isChecked)

    }

    companion object {
        fun create(parent: ViewGroup): UriHolder {
            val binding = ThumbnailItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return UriHolder(binding)
        }
    }
}
