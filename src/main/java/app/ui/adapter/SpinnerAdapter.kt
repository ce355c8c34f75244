/*
 * Supplies the rows of a PowerSpinner dropdown from a list of strings and tracks which one is
 * chosen. Each row tap calls notifyItemSelected. That call records the new index, tells the
 * spinner view to show the item, and then passes the old and new index and item to the selection
 * listener.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener
import com.skydoves.powerspinner.PowerSpinnerInterface
import com.skydoves.powerspinner.PowerSpinnerView

class SpinnerAdapter(powerSpinnerView: PowerSpinnerView) :
    RecyclerView.Adapter<SpinnerItemViewHolder>(),
    PowerSpinnerInterface<String> {

    override var onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<String>? = null
    /**
     * Starts at the spinner view's current selected index; -1 means nothing is selected.
     */
    override var index: Int = powerSpinnerView.selectedIndex
    override val spinnerView: PowerSpinnerView = powerSpinnerView

    private var items: List<String> = emptyList()

    override fun onBindViewHolder(holder: SpinnerItemViewHolder, position: Int) {
        holder.bind(items[position], position) { index ->
            notifyItemSelected(index)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun setItems(itemList: List<String>) {
        // The old selection belongs to the old list, so it is cleared with it.
        items = itemList
        index = -1
        notifyDataSetChanged()
    }

    override fun notifyItemSelected(position: Int) {
        // -1 stands for no selection and is ignored, so the listener is never called with it.
        if (position == -1) return

        val oldIndex = index
        index = position
        spinnerView.notifyItemSelected(position, items[position])
        onSpinnerItemSelectedListener?.onItemSelected(
            oldIndex,
            oldIndex.takeIf { it != -1 }?.let { items[it] },
            position,
            items[position]
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpinnerItemViewHolder {
        return SpinnerItemViewHolder.create(parent)
    }
}
