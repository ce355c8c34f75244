/*
 * Shows one font sample in a style picker. bind loads a typeface from the app's assets by file
 * name, renders the fixed style label in it, and highlights the row whose position equals the
 * caller's selected position. Taps report only the position, so the caller owns the selected
 * position and must rebind rows for the highlight to move.
 */
package app.ui.adapter

import android.content.res.AssetManager
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorronia.screenshotrecorder.R
import app.binding.TextStyleItemBinding
import java.io.File

class FontViewHolder(private val binding: TextStyleItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): FontViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = TextStyleItemBinding.inflate(layoutInflater, parent, false)
            return FontViewHolder(binding)
        }

        private fun handleClick(
            listener: (Int) -> Unit,
            position: Int,
            it: View?
        ) {
            listener.invoke(position)
        }

    }

    fun bind(
        item: String,
        listener: (Int) -> Unit,
        position: Int,
        selectedPosition: Int,
        assetManager: AssetManager
    ) {
        itemView.apply {
            // Builds the asset path fonts/regular/<item>, since File.separator is / on Android.
            // The typeface is created again on every bind, and createFromAsset throws if no asset
            // of that name exists.
            val typeface =
                Typeface.createFromAsset(assetManager, "fonts/regular${File.separator}${item}")
            if (position == selectedPosition)
                binding.tvStyleName.setBackgroundResource(R.drawable.drawable_text_style_bg_selected)
            else
                binding.tvStyleName.setBackgroundResource(R.drawable.drawable_text_style_bg_normal)
            binding.tvStyleName.setText(R.string.style)
            binding.tvStyleName.typeface = typeface
            setOnClickListener { handleClick(listener, position, it) }
        }
    }
}
