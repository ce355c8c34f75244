/*
 * Binds one drawable tile whose background shows whether its position equals the last selected
 * one, and reports taps by position.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemStickerMarkupBinding
import com.lorronia.screenshotrecorder.R

class FunctionHolder(private val binding: ItemStickerMarkupBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        drawableResource: Int,
        listener: (Int) -> Unit,
        position: Int,
        lastSelected: Int
    ) {
        binding.stickerImage.setImageResource(drawableResource)
        // For example, with lastSelected 2 only the row at position 2 gets the selected
        // background; every other row is reset to normal, which matters because holders are reused
        // for other positions.
        if (position == lastSelected) {
            binding.stickerLayout.setBackgroundResource(R.drawable.drawable_function_selected)
        } else {
            binding.stickerLayout.setBackgroundResource(R.drawable.drawable_function_normal)
        }
        // Replaced on each bind so the callback reports the position of the row the holder
        // currently shows.
        itemView.setOnClickListener {
            onItemClick(listener, position, it)
        }
    }

    private fun onItemClick(
        listener: (Int) -> Unit,
        position: Int,
        view: View
    ) {
        listener(position)
    }

    companion object {
        fun create(parent: ViewGroup): FunctionHolder {
            val binding = ItemStickerMarkupBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return FunctionHolder(binding)
        }
    }
}
