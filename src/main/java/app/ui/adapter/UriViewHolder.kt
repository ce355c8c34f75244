/*
 * Holds one row of the selected-media list. bind loads the Uri's image with Glide into the row's
 * image view and wires the close button to pass back that Uri and its position.
 */
package app.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorronia.screenshotrecorder.R
import util.function.RemoveCallback
import app.binding.ItemMediaSelectedBinding

class UriViewHolder(private val binding: ItemMediaSelectedBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: Uri, listener: RemoveCallback<Uri, Int, Unit>, position: Int) {
        // Glide is tied to itemView, and the placeholder drawable shows until the image is loaded.
        Glide.with(itemView)
            .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_image_icon))
            .load(item)
            .into(binding.mediaImage)
        // The position is captured at bind time, so the callback gets the index the row had when
        // it was last bound.
        binding.closeButton.setOnClickListener {
            listener.invoke(
                item,
                position
            )
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): UriViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the row view itself.
            val binding = ItemMediaSelectedBinding.inflate(layoutInflater, parent, false)
            return UriViewHolder(binding)
        }
    }
}
