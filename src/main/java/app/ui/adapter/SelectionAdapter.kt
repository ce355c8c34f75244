/*
 * Shows integer items as rows of a RecyclerView and tracks one selected position. Each row gets
 * its item, the click listener, its position and the selected index from FunctionHolder.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SelectionAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<FunctionHolder>() {

    /** Set of our data, backing for rest of our adapter. */
    private var items: List<Int> = listOf()

    /** Position of currently selected item. */
    private var selectedIndex = -1

    fun setItems(items: Array<Int>) {
        // No redraw is requested here, so new items appear on the next setSelectedIndex call or
        // another refresh.
        this.items = items.toList()
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionHolder {
        return FunctionHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FunctionHolder, position: Int) {
        holder.bind(items[position], listener, position, selectedIndex)
    }
}
