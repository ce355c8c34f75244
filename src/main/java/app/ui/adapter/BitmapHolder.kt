/*
 * Shows one bitmap from a position-keyed map in a crop view, and can write the view's cropped
 * result back into that same map. The adapter passes its own map to both methods, so a trim saved
 * here is what the next bind at that position displays.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemStitchImageBinding
import app.util.AppConstants

class BitmapHolder(private val binding: ItemStitchImageBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(itemBitmap:HashMap<Int,Bitmap> , position: Int
    ) {
        val bitmap = itemBitmap[position]
        binding.cropImageView.setImageBitmap(bitmap)
    }

    /**
     * Skipped when the holder has no adapter position, since there is then no key to store under;
     * otherwise the entry at that key is replaced with the cropped image.
     */
    fun keepCrop(itemBitmap: HashMap<Int, Bitmap>) {
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            itemBitmap[bindingAdapterPosition] = binding.cropImageView.getCroppedImage(
                AppConstants.screenWidth,
                AppConstants.screenHeight
            )
        }
    }



    companion object {
        fun create( parent: ViewGroup): BitmapHolder {
            val binding = ItemStitchImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BitmapHolder(binding)
        }
    }
}
