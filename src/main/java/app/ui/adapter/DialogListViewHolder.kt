/*
 * Displays one row of a selectable dialog list and reports row taps back to its caller through a
 * lambda that takes the position and the model. create inflates the row, and bind then draws the
 * model at a given position and attaches the click handler.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.DialogListModel
import app.binding.DialogItemBinding

class DialogListViewHolder(private val binding: DialogItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): DialogListViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the view itself when it lays out
            // the holder.
            val binding = DialogItemBinding.inflate(layoutInflater, parent, false)
            return DialogListViewHolder(binding)
        }

        private fun handleClick(
            listener: (Int, DialogListModel) -> Unit,
            position: Int,
            dialogListModel: DialogListModel,
            it: View?
        ) {
            listener.invoke(position, dialogListModel)
        }

    }

    fun bind(
        lstDialogList: List<DialogListModel>,
        listener: (Int, DialogListModel) -> Unit,
        position: Int
    ) {
        // Throws IndexOutOfBoundsException if position is outside the list. The icon changes only
        // when the row is rebound, so a selection change needs a fresh bind.
        val dialogListModel = lstDialogList[position]

        if (dialogListModel.isSelected)
            binding.imageView.setImageResource(R.drawable.ic_selected)
        else
            binding.imageView.setImageResource(R.drawable.ic_unselected)

        binding.tvDialogText.text = dialogListModel.text

        itemView.apply {
            setOnClickListener { handleClick(listener, position, dialogListModel, it) }
        }
    }
}
