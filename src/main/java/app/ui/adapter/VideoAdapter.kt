/*
 * Adapts a list of URIs to UriHolder rows, passing every row the same media type and selected-URI
 * list.
 */
package app.ui.adapter

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class VideoAdapter(private val listener: (Uri, Int, Boolean) -> Unit) :
    RecyclerView.Adapter<UriHolder>() {

    private var items = emptyList<Uri>()
    private var selectedUris: List<Uri> = emptyList()
    private var mediaType = ""
    override fun onBindViewHolder(holder: UriHolder, position: Int) {
        holder.bind(items[position], listener,position,mediaType,selectedUris)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UriHolder.create(parent)
    /**
     * A null list is ignored entirely, so type and selection also keep their old values; nothing
     * is notified.
     */
    fun setItems(
        items: List<Uri>?,
        type: String,
        selectedUris: List<Uri> = emptyList()
    ) {
        items?.let {
            this.items = it
            this.mediaType = type
            this.selectedUris = selectedUris
        }

    }

    override fun getItemCount() = items.size


}
