/*
 * Shows one preview bitmap with its close button always hidden.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMediaSelectedBinding

class PreviewHolder(private val binding: ItemMediaSelectedBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        bitmap: Bitmap?,
        listener: (String, Int) -> Unit,
        position: Int
    ) {
        // A null bitmap leaves whatever image the reused view last held, since nothing clears it
        // here.
        bitmap?.let {
            binding.mediaImage.setImageBitmap(it)
        }
        binding.closeButton.visibility = View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): PreviewHolder {
            val binding = ItemMediaSelectedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PreviewHolder(binding)
        }
    }
}
