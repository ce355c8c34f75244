/*
 * Shows bitmaps from a map keyed by row position.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PreviewAdapter(private val listener: (String, Int) -> Unit) :
    RecyclerView.Adapter<PreviewHolder>() {

    private var bitmaps: HashMap<Int, Bitmap> = HashMap()
    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        holder.bind(bitmaps[position], listener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PreviewHolder.create(parent)
    fun setBitmaps(
        items: HashMap<Int, Bitmap>
    ) {
        this.bitmaps = items
        notifyDataSetChanged()
    }

    /**
     * The count is the map size and rows look up keys 0 to size minus one; for a map with keys 0
     * and 2, row 1 gets null.
     */
    override fun getItemCount() = bitmaps.size


}
