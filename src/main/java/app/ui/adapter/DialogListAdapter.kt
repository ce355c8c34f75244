/*
 * Lists dialog models, handing each holder the whole list, its position and the click callback.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorronia.screenshotrecorder.datalayers.model.DialogListModel

class DialogListAdapter(private val listener: (Int, DialogListModel) -> Unit) :
    RecyclerView.Adapter<DialogListViewHolder>() {

    private var dialogs = emptyList<DialogListModel>()
    override fun onBindViewHolder(holder: DialogListViewHolder, position: Int) {
        holder.bind(dialogs, listener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DialogListViewHolder.create(parent)

    /**
     * A null argument is ignored and the current list stays; no change is notified, so rows
     * already shown update only when they are rebound.
     */
    fun setDialogs(dialogs: List<DialogListModel>?) {
        dialogs?.let {
            this.dialogs = it
        }
    }
    override fun getItemCount() = dialogs.size


}
