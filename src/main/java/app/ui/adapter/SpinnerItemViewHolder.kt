/*
 * Renders one spinner row's text and reports taps by position through the lambda passed to bind.
 * create inflates the row without attaching it and leaves that to RecyclerView.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SpinnerBinding

class SpinnerItemViewHolder(private val binding: SpinnerBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: String,
        position: Int,
        listener: (Int) -> Unit
    ) {
        binding.tvAudioSourceSelect.setText(item)
        itemView.apply {
            // The position is captured at bind time, so a tap reports the index the row had when
            // it was last bound.
            setOnClickListener { handleClick(listener, position, it) }
        }
    }

    companion object {

        fun create(parent: ViewGroup): SpinnerItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SpinnerBinding.inflate(layoutInflater, parent, false)
            return SpinnerItemViewHolder(binding)
        }

        private fun handleClick(
            listener: (Int) -> Unit,
            position: Int,
            it: View?
        ) {
            listener.invoke(position)
        }

    }
}
