/*
 * Shows the given media Uris as rows of a RecyclerView, each bound by UriViewHolder with the
 * shared remove callback and its position. setItems swaps the whole list and redraws every row.
 */
package app.ui.adapter

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import util.function.RemoveCallback

class SelectedMediaAdapter(private val listener: RemoveCallback<Uri, Int, Unit>) :
    RecyclerView.Adapter<UriViewHolder>() {

    /** Set of our data, backing for rest of our adapter. */
    private var items: List<Uri> = listOf()

    fun setItems(items: List<Uri>?) {
        // A null list is ignored, so the rows shown before stay on screen.
        if (items == null) {
            return
        }
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UriViewHolder {
        return UriViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: UriViewHolder, position: Int) {
        holder.bind(items[position], listener, position)
    }
}
